/*
 * Opens the free VIP trial through MyPresent. myPresent is lateinit, so initView must create and
 * attach it before the open_test button is tapped. On success the screen shows the server's
 * message, posts RefreshToken so the user's VIP state is reloaded, and closes. The remaining
 * MyView callbacks do nothing here.
 */
package com.example.open_main.activity

import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.example.common.core.BaseActivity
import com.example.common.util.Event
import com.example.main.R
import com.example.open_main.bean.BaseUserInfoBean
import com.example.open_main.bean.NotReadTagBean
import com.example.open_main.presenter.MyPresent
import com.example.open_main.view.MyView
import org.greenrobot.eventbus.EventBus

/**
 * The free VIP trial: opens it through openTestVip; once opened, RefreshToken makes the app
 * reload the user's VIP state, and the screen closes.
 */
class TestWelcomeActivity : BaseActivity(), MyView {

    private lateinit var myPresent: MyPresent

    override fun getLayoutId(): Int {
        return R.layout.activity_test_welcome
    }

    override fun initView() {
        setDefaultStatusBar()
        myPresent = MyPresent()
        myPresent.attachView(this)
    }

    override fun initListener() {
        // The back arrow closes the screen without opening anything.
        findViewById<ImageView>(R.id.back_btn).setOnClickListener { finish() }
        findViewById<TextView>(R.id.open_test).setOnClickListener { myPresent.openTestVip() }
    }

    override fun openTestvipSuccess(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        // Posted before finish, so subscribers reload the VIP state whether or not this screen is
        // still shown.
        EventBus.getDefault().post(Event.RefreshToken())
        finish()
    }

    override fun showuserInfo(baseUserInfoBean: BaseUserInfoBean) {
    }

    override fun hideRightView() {
    }

    override fun showNotReadTag(data: NotReadTagBean.Data) {
    }

    override fun showLoding(msg: String?) {
    }

    override fun hideLoding() {
    }

    override fun showerr(err: String?) {
    }

    override fun destoryData() {
    }
}
