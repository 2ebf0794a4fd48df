/*
 * Shows a service QR code and share text. initView creates a ConnectServicePresent, attaches this
 * activity as its view and calls getServiceInfo. showInfo loads the bean's imgUrl into qr_code
 * with Glide and writes shareText into service_phone. The back button finishes the activity, and
 * share_code clicks go to a ShareCodeClickListener built with this activity.
 */
package com.example.login.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.example.common.core.BaseActivity
import com.example.login.R
import com.example.login.bean.ServiceInfoBean
import com.example.login.presenter.ConnectServicePresent
import com.example.login.view.ConnectServiceView

class ConnectServiceActivity : BaseActivity(), ConnectServiceView {
    private lateinit var connectServicePresent: ConnectServicePresent

    override fun getLayoutId(): Int {
        return R.layout.activity_connect_service
    }

    override fun initListener() {
        super.initListener()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.share_code).setOnClickListener(
            ShareCodeClickListener(this)
        )

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTranslateStatusBar()
    }


    override fun initView() {
        connectServicePresent = ConnectServicePresent()
        // Attaching comes before getServiceInfo, so this view is registered when the request
        // starts.
        connectServicePresent.attachView(this)
        connectServicePresent.getServiceInfo()
    }

    override fun destoryData() {

    }

    override fun showerr(err: String) {

    }

    override fun showLoding(msg: String) {

    }

    override fun hideLoding() {

    }

    override fun showInfo(data: ServiceInfoBean) {
        Glide.with(this).load(data.data.imgUrl).into(findViewById<ImageView>(R.id.qr_code))
        var service_phone = findViewById<TextView>(R.id.service_phone)
        // toString() turns shareText into text even when it is not already a String.
        service_phone.text = data.data.shareText.toString()
    }
}
