package com.example.open_main.activity

import android.widget.ImageView
import com.example.common.core.BaseActivity
import com.example.main.R

/**
 * The "English every day" page that HomeFragment opens (no extras): a titled page with a back button.
 */
class EnglishEverydayActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_english_everyday

    override fun initView() {
        setDefaultStatusBar()
        findViewById<ImageView>(R.id.back_btn).setOnClickListener { finish() }
    }

    override fun destoryData() {
    }
}
