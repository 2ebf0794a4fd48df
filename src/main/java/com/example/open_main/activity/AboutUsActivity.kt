/*
 * Shows the about screen with the installed app's version name and opens the log-off screen from
 * its button.
 */
package com.example.open_main.activity

import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.AppUtils
import com.example.common.core.BaseActivity
import com.example.main.R

class AboutUsActivity : BaseActivity(){

    override fun getLayoutId(): Int {
        return R.layout.activity_about_us
    }

    override fun initView() {
        setDefaultStatusBar()
        val versionTV = findViewById<TextView>(R.id.tv_version)
        // The version name is read from the running app package at runtime, so the text follows
        // the installed build rather than a fixed string.
        versionTV.text = AppUtils.getAppVersionName()
    }

    override fun destoryData() {

    }

    override fun initListener() {
        findViewById<TextView>(R.id.tv_tencent_number).setOnClickListener {

        }
        findViewById<LinearLayout>(R.id.zhuxiao_btn).setOnClickListener {

            // Starts LogOffActivity with no extras; this screen is not finished and stays on the
            // back stack.
            this.startActivity(Intent().apply {
                setClass(this@AboutUsActivity,LogOffActivity::class.java)
            })
        }
        findViewById<LinearLayout>(R.id.service_text).setOnClickListener {

        }
        findViewById<LinearLayout>(R.id.ll_privacy).setOnClickListener {

        }
    }
}
