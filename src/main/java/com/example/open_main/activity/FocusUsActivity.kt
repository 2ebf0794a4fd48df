/*
 * Static page with the official account's card. Its listeners are set in initListener: the back
 * arrow finishes the page, and the save button hands the activity to SaveCardClickListener.
 */
package com.example.open_main.activity

import android.widget.ImageView
import com.example.common.core.BaseActivity
import com.example.main.R
import com.ruffian.library.widget.RTextView

/**
 * "Follow us": the official account's card; share_code saves it as a picture.
 */
class FocusUsActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_focus_us

    override fun initView() {
        setDefaultStatusBar()
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<RTextView>(R.id.share_code).setOnClickListener(SaveCardClickListener(this))
    }

    /**
     * Nothing to release: the screen holds no state.
     */
    override fun destoryData() {
    }
}
