/*
 * Lets the user change their password. The tv_log_out view checks three input fields and hands
 * them to ChangePwdPresent, which reports back through showerr or finishPage. The presenter is
 * attached in initView, so it is ready before a click can reach it.
 */
package com.example.open_main.activity

import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.example.common.core.BaseActivity
import com.example.main.R
import com.example.open_main.presenter.ChangePwdPresent
import com.example.open_main.view.ChangePwdView
import kotlinx.android.synthetic.main.activity_change_pwd.*

class ChangePwdActivity : BaseActivity(), ChangePwdView {

    private lateinit var changePwdPresent: ChangePwdPresent
    override fun getLayoutId(): Int {
        return R.layout.activity_change_pwd
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultStatusBar()
    }
    override fun initView() {
        titile.text = "修改密码"
        changePwdPresent = ChangePwdPresent()
        changePwdPresent.attachView(this)
    }

    /**
     * 点击事件处理
     */
    override fun initListener() {
        super.initListener()


        back_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        // The checks run in order: old, new, confirm, then confirm equals new. The first failing
        // check shows its toast and stops, so the presenter is called only when all four pass.
        tv_log_out.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (old_pwd_text.text.isNullOrEmpty()) {
                    Toast.makeText(this@ChangePwdActivity, "旧密码不能为空！", Toast.LENGTH_SHORT).show()
                    return
                }

                if (new_pwd_text.text.isNullOrEmpty()) {
                    Toast.makeText(this@ChangePwdActivity, "新密码不能为空！", Toast.LENGTH_SHORT).show()
                    return
                }

                if (confirm_pwd_text.text.isNullOrEmpty()) {
                    Toast.makeText(this@ChangePwdActivity, "确认新密码不能为空！", Toast.LENGTH_SHORT).show()
                    return
                }

                if (confirm_pwd_text.text.toString() != new_pwd_text.text.toString()) {
                    Toast.makeText(this@ChangePwdActivity, "两次输入的新密码不一致！", Toast.LENGTH_SHORT).show()
                    return
                } else {
                    // The confirm value is sent as well, though at this point it already matches
                    // the new password.
                    changePwdPresent.changePwd(old_pwd_text.text.toString(),new_pwd_text.text.toString(),
                    confirm_pwd_text.text.toString())
                }

            }
        })
    }

    override fun destoryData() {

    }

    override fun showLoding(msg: String?) {
    }

    override fun hideLoding() {
    }

    // Presenter failures appear only as a short toast, and the page stays open for another try.
    override fun showerr(err: String?) {
        Toast.makeText(this@ChangePwdActivity, err, Toast.LENGTH_SHORT).show()
    }

    // Called by the presenter after a successful change to close the screen.
    override fun finishPage() {
        finish()
    }
}
