/*
 * Shows the page from the "url" extra, or an empty string when it is missing, under the "title"
 * extra. JavaScript is on. The plain WebViewClient keeps links the page follows inside this
 * WebView rather than handing them to another app.
 */
package com.example.open_main.activity

import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import com.example.common.core.BaseActivity
import com.example.main.R

/**
 * A web page inside the app, with the "title" extra above it and the "url" extra loaded.
 */
class WebViewActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_web_view

    override fun initView() {
        setDefaultStatusBar()
        findViewById<TextView>(R.id.title_view).text = intent.getStringExtra("title")
        findViewById<WebView>(R.id.web_view).apply {
            settings.javaScriptEnabled = true
            webViewClient = WebViewClient()
            loadUrl(intent.getStringExtra("url") ?: "")
        }
    }

    override fun initListener() {
        // Back closes the screen rather than stepping back through the page history.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }

    override fun destoryData() {
    }
}
