package com.example.open_main.activity

import android.content.Intent
import android.view.View
import com.example.login.activity.ConnectServiceActivity

/** For a school that is not listed: opens the customer service screen. */
open class SchoolTipsClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        v?.context?.let { it.startActivity(Intent(it, ConnectServiceActivity::class.java)) }
    }
}
