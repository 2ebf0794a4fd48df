/*
 * Collects a cancellation reason and statement and sends them through LogOffConfirmPresent. Empty
 * fields are rejected with a toast before any request is made. On success, finishPage clears the
 * login token and moves to the login screen; errors arrive through showerr as a short toast.
 */
package com.example.open_main.activity

import android.os.Bundle
import android.widget.Toast

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPUtils
import com.example.common.MyApplication
import com.example.common.core.BaseActivity
import com.example.main.R
import com.example.open_main.presenter.LogOffConfirmPresent
import com.example.open_main.view.LogOffConfirmView

import kotlinx.android.synthetic.main.activity_log_off_comfirm.*

//注销确认
class LogOffConfirmActivity : BaseActivity(), LogOffConfirmView {
    private lateinit var logOffConfirmPresent: LogOffConfirmPresent

    override fun getLayoutId(): Int {
        return R.layout.activity_log_off_comfirm
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultStatusBar()
    }

    override fun initView() {
        titile.text = "注销账号"

        logOffConfirmPresent = LogOffConfirmPresent()
        logOffConfirmPresent.attachView(this)
    }

    override fun initListener() {
        super.initListener()
        back_btn.setOnClickListener {
            finish()
        }

        activity_next_btn.setOnClickListener {
            // isNullOrEmpty does not trim, so input made only of spaces passes this check.
            if (cancelReason.text.isNullOrEmpty()){
                Toast.makeText(this@LogOffConfirmActivity,"注销原因不能为空！",Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (cancelStatement.text.isNullOrEmpty()){
                Toast.makeText(this@LogOffConfirmActivity,"注销声明不能为空！",Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            logOffConfirmPresent.logOff(cancelReason.text.toString(),cancelStatement.text.toString())
        }

    }

    override fun destoryData() {

    }

    // Empties both the token held by MyApplication and the saved "token" preference, then opens
    // the login route. ActivityUtils then closes every activity except the newest, and this page
    // finishes last.
    override fun finishPage() {
        MyApplication.clearToken()
        ARouter.getInstance().build("/login/LoginActivity").navigation()
        SPUtils.getInstance().put("token", "")
        //删除其他页面
        ActivityUtils.finishAllActivitiesExceptNewest()
        finish()
    }

    override fun showerr(err: String) {
        Toast.makeText(this,err,Toast.LENGTH_SHORT).show()
    }

    override fun showLoding(msg: String) {

    }

    override fun hideLoding() {
    }

}
