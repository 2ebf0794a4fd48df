/*
 * Shows a simple notice screen with a white status bar. Its title is the "id" string from the
 * launching intent, and the back button closes it.
 */
package com.example.open_main.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.example.common.core.BaseActivity
import com.example.main.R

class NoticeActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_notice
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultStatusBar(R.color.white, true)
    }

    override fun initView() {

        // The title text is the "id" extra itself, not a looked-up notice.
        findViewById<TextView>(R.id.titile).text = intent.getStringExtra("id")
    }


    override fun initListener() {
        super.initListener()
        findViewById<ImageView>(R.id.back_btn).setOnClickListener {
            finish()
        }
    }

    override fun destoryData() {
    }


}
