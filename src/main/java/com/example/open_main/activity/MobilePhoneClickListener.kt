package com.example.open_main.activity

import android.content.Intent
import android.view.View
import com.example.login.activity.ChangePhoneActivity

/** Opens the screen that changes the account's phone number. */
class MobilePhoneClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        v?.context?.let { it.startActivity(Intent(it, ChangePhoneActivity::class.java)) }
    }
}
