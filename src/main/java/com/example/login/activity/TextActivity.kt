/*
 * Shows one agreement document. The "title" extra, which SplashActivity sets, becomes the header
 * text and is passed to TextContentPresent to request the content. The presenter's showText
 * callback then loads the returned HTML into a WebView. The extra is required: getStringExtra with
 * !! throws if it is missing.
 */
package com.example.login.activity

import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView

import com.example.common.core.BaseActivity
import com.example.login.R
import com.example.login.presenter.TextContentPresent
import com.example.login.view.TextContentView

class TextActivity : BaseActivity(),TextContentView {

    private lateinit var textContentPresent: TextContentPresent

    override fun getLayoutId(): Int {
       return R.layout.activity_text
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultStatusBar()
    }

    override fun initView() {
        var titile=findViewById<TextView>(R.id.titile)
        titile.text=intent.getStringExtra("title")!!
        textContentPresent= TextContentPresent()
       // Attaching first gives the presenter this activity as its view before the content request
       // is made.
       textContentPresent.attachView(this)
        textContentPresent.getTextContent(intent.getStringExtra("title")!!)
    }
    override fun initListener() {
        super.initListener()
        findViewById<ImageView>(R.id.back_btn).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    override fun showLoding(msg: String?) {

    }

    override fun hideLoding() {
        TODO("Not yet implemented")
    }

    override fun showerr(err: String?) {
        TODO("Not yet implemented")
    }

    override fun destoryData() {

    }

    override fun showText(contentText: String) {
        val settings: WebSettings = findViewById<WebView>(R.id.text_content).getSettings()
        settings.setDefaultTextEncodingName("UTF -8")
        // With a null encoding, loadData treats contentText as plain markup rather than base64,
        // and the charset in the MIME type has the WebView read it as UTF-8.
        findViewById<WebView>(R.id.text_content).loadData(
            contentText,
            "text/html; charset=UTF-8",
            null
        );
    }
}
