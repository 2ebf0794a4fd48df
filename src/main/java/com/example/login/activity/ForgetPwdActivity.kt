/*
 * Resets a forgotten password with a phone verification code. initView creates a RegisterPresent
 * and attaches this activity as its view. initListener builds a 60-second TimeCount and wires the
 * buttons: get_code asks for a code by phone, and rb_login_commit checks the form and calls
 * resetpwd. The RegisterView callbacks show toasts (showmsg), start the countdown (startcount) or
 * return to LoginActivity (jumptocomplateinfo), and destoryData cancels the timer.
 */
package com.example.login.activity

import android.content.Intent
import android.os.CountDownTimer
import android.widget.ImageView
import android.widget.Toast
import com.example.common.core.BaseActivity
import com.example.common.view.ClearEditText
import com.example.login.R
import com.example.login.presenter.RegisterPresent
import com.example.login.view.RegisterView
import com.ruffian.library.widget.RTextView

class ForgetPwdActivity : BaseActivity(), RegisterView {

    /**
     * Stays null until initListener runs, and startcount uses a safe call, so an earlier callback
     * starts nothing.
     */
    private var time: TimeCount? = null
    private val layoutId = R.layout.activity_password_forget

    private lateinit var registerPresent: RegisterPresent
    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initView() {
        setDefaultStatusBar()
        registerPresent = RegisterPresent()
        registerPresent.attachView(this)
    }

    /**
     * On each tick get_code is disabled and shows the seconds left. onFinish makes it clickable
     * again with a retry label.
     */
    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {//参数依次为总时长,和计时的时间间隔

        override fun onFinish() {//计时完毕时触发
            findViewById<RTextView>(R.id.get_code).text = "重新获取验证码"
            findViewById<RTextView>(R.id.get_code).isClickable = true
        }

        override fun onTick(millisUntilFinished: Long) {//计时过程显示
            findViewById<RTextView>(R.id.get_code).isClickable = false
            // Integer division truncates, so 59,400 ms left shows as "59 秒后可重新发送".
            findViewById<RTextView>(R.id.get_code).text =
                "${millisUntilFinished / 1000} 秒后可重新发送"
        }
    }
    override fun initListener() {
        super.initListener()
        // 60 × 1,000 gives 60,000 ms in total with one tick every 1,000 ms, so the label counts
        // down from about 60 before onFinish.
        time = TimeCount(60 * 1000.toLong(), 1000.toLong())

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // Only checks that the phone field is not empty. The countdown is not started here; it
        // starts when the presenter calls startcount.
        findViewById<RTextView>(R.id.get_code).setOnClickListener {
            var et_input_phone = findViewById<ClearEditText>(R.id.et_input_phone)

            if (et_input_phone.text.toString().length == 0) {
                Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            registerPresent.getForgetPhone(et_input_phone.text.toString())
        }
        // Checks run in order: phone, code and password are not empty, the password is 6–20
        // characters, the confirmation is not empty and matches. The first failure shows a toast
        // and stops.
        findViewById<RTextView>(R.id.rb_login_commit).setOnClickListener {
            var et_input_phone = findViewById<ClearEditText>(R.id.et_input_phone)
            if (et_input_phone.text.toString().length == 0) {
                Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            var et_input_code = findViewById<ClearEditText>(R.id.et_input_code)
            if (et_input_code.text.toString().length == 0) {
                Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            var et_input_password = findViewById<ClearEditText>(R.id.et_input_password)
            if (et_input_password.text.toString().length == 0) {
                Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            val new_password = et_input_password.text.toString()
            // Length counts UTF-16 characters: 5 is rejected, 6 and 20 pass, 21 is rejected.
            if(new_password.length<6||new_password.length>20){
                Toast.makeText(this, "请设置6-20位的新密码", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            var et_input_password_ag = findViewById<ClearEditText>(R.id.et_input_password_ag)
            if (et_input_password_ag.text.toString().length == 0) {
                Toast.makeText(this, "确认密码不能为空", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if(et_input_password_ag.text.toString()!=et_input_password.text.toString()){
                Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // The confirmation already equals the password here, so sending et_input_password_ag
            // sends new_password.
            registerPresent.resetpwd(
                et_input_phone.text.toString(),
                et_input_code.text.toString(),
                et_input_password_ag.text.toString()
            )
        }
    }
    override fun destoryData() {
        // cancel stops pending onTick and onFinish calls, so they no longer update get_code.
        if(time!=null){
            time!!.cancel()
        }
    }

    override fun showerr(err: String) {

    }

    override fun showLoding(msg: String) {

    }

    override fun hideLoding() {

    }

    override fun startcount() {
        time?.start()
    }

    override fun showmsg(s: String) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show()
    }

    /**
     * isPerfect and token are ignored. FLAG_ACTIVITY_CLEAR_TOP returns to an existing
     * LoginActivity and clears the activities above it, then finish removes this one.
     */
    override fun jumptocomplateinfo(isPerfect: IntArray, token: String) {
        val intent = Intent(this, LoginActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.setClass(
            this,
            LoginActivity::class.java
        )
        startActivity(intent)

        finish()
    }
}
