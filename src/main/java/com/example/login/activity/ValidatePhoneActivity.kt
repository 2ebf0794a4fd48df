/*
 * Checks the user with an SMS code before the phone number is changed. initView masks the "phone"
 * extra for display, creates a 60-second TimeCount and attaches ValidatePresent. The send button
 * starts the countdown and asks the presenter for a code, and the next button submits the typed
 * code. The presenter answers through this activity's callbacks: showmsg shows a toast and
 * jumptonext opens BindNewPhoneActivity.
 */
package com.example.login.activity

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.example.common.core.BaseActivity
import com.example.common.view.ClearEditText
import com.example.login.R
import com.example.login.presenter.ValidatePresent
import com.example.login.view.ValidatePhoneView

class ValidatePhoneActivity : BaseActivity(),ValidatePhoneView{

    private var time: TimeCount? = null
    private lateinit var validatePresent:ValidatePresent

    override fun getLayoutId(): Int {
        return R.layout.activity_validate_phone
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultStatusBar()
    }

    override fun initListener() {
        super.initListener()
        findViewById<TextView>(R.id.password_open_eye)
            .setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    // time is created in initView; the ?. skips the countdown while it is still
                    // null.
                    time?.start();
                    validatePresent.getCode()
                }
            })
        findViewById<TextView>(R.id.next_btn).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // An empty code is rejected here with a toast and never reaches the presenter.
                if (findViewById<ClearEditText>(R.id.et_input_password).getText().toString().length==0){
                    Toast.makeText(this@ValidatePhoneActivity,"短信验证码不能为空",Toast.LENGTH_SHORT).show()
                    return
                }else{
                    validatePresent.validataphone(findViewById<ClearEditText>(R.id.et_input_password).getText().toString())
                }
            }
        })
        findViewById<ImageView>(R.id.back_btn).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })

    }

    override fun showmsg(s: String) {
        Toast.makeText(this,s,Toast.LENGTH_SHORT).show()
    }

    override fun showLoding(msg: String?) {
        TODO("Not yet implemented")
    }

    override fun hideLoding() {
        TODO("Not yet implemented")
    }

    override fun showerr(err: String?) {
        TODO("Not yet implemented")
    }

    override fun destoryData() {

    }

    override fun jumptonext() {
        val intent=Intent()
        intent.setClass(this,BindNewPhoneActivity ::class.java)
        startActivity(intent)
    }

    override fun initView() {
        // 60000 ms in total with 1000 ms ticks, so the label counts down about once per second for
        // one minute.
        time=TimeCount(60000,1000)
        var phonenum=intent.getStringExtra("phone")!!
        try {
            // Keeps the first three characters and characters 8 to 10, so 13812345678 becomes
            // 138******678; a string shorter than 11 characters makes substring throw, and the
            // catch leaves the number as passed.
            phonenum=phonenum.substring(0,3)+"******"+phonenum.substring(8,11)
        }catch (e:Throwable){

        }

        findViewById<TextView>(R.id.phone_text).setText("为保证账号安全，须短信验证"+phonenum)
        validatePresent=ValidatePresent()
        validatePresent.attachView(this)
        findViewById<TextView>(R.id.titile).setText("更换手机号")
    }

    override fun startcount() {

    }
    /**
     * Declared inner so its callbacks can reach the activity's views through findViewById.
     */
    inner class TimeCount(millisInFuture:Long,countDownInterval:Long):CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            findViewById<TextView>(R.id.password_open_eye).setClickable(false)
            // Integer division drops the remainder, so 59400 ms left shows 59; the button stays
            // unclickable while the countdown runs.
            findViewById<TextView>(R.id.password_open_eye).text=(millisUntilFinished / 1000).toString()+" 秒后可重新发送"
        }

        override fun onFinish() {
            // When the countdown ends the button becomes clickable again, so another code can be
            // requested.
            findViewById<TextView>(R.id.password_open_eye).text="重新获取验证码"
            findViewById<TextView>(R.id.password_open_eye).setClickable(true)
        }

    }

}
