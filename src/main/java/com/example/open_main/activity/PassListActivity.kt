package com.example.open_main.activity

import android.widget.ImageView
import com.example.common.core.BaseActivity
import com.example.main.R

/**
 * The promotion list of the exam result page. Its caller hands it no stage, so it shows its
 * title and that there is no list.
 */
class PassListActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_pass_list
    }

    override fun initView() {
        setDefaultStatusBar()
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.back_btn).setOnClickListener { finish() }
    }

    override fun destoryData() {
    }
}
