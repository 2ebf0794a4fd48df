/*
 * Shows the account-cancellation rules page. The next button opens LogOffConfirmActivity and
 * finishes this page, so backing out of the confirmation does not return here.
 */
package com.example.open_main.activity

import android.content.Intent
import android.os.Bundle

import com.example.common.core.BaseActivity
import com.example.main.R

import kotlinx.android.synthetic.main.activity_log_off.*

//注销规定
class LogOffActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_log_off
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultStatusBar()
    }

    override fun initView() {
        titile.text = "注销账号"
    }

    override fun initListener() {
        super.initListener()
        back_btn.setOnClickListener {
            finish()
        }

        activity_next_btn.setOnClickListener {
            val intent = Intent()
            intent.setClass(this, LogOffConfirmActivity::class.java)
            startActivity(intent)
            // Finishing after startActivity removes this page from the back stack.
            finish()
        }
    }

    override fun destoryData() {

    }

}
