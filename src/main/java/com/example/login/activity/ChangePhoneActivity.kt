/*
 * Shows the current phone number from the phone extra with its middle digits hidden. On click it
 * forwards the same intent, extras included, to ValidatePhoneActivity.
 */
package com.example.login.activity

import android.os.Bundle
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.example.common.core.BaseActivity
import com.example.login.R

import kotlinx.android.synthetic.main.activity_change_phone.*

@Route(path = "/login/ChangePhoneActivity")
class ChangePhoneActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_change_phone
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultStatusBar()
    }

    override fun initView() {
        titile.text = "更换手机号码"
        val phone = intent.getStringExtra("phone") ?: ""
        // Mask the middle digits; fall back to the raw value if it is too short
       try {
           // For an 11-digit number such as 13812345678 this keeps the first three and last three
           // digits, giving 138******678. The five characters at indices 3 to 7 are replaced by
           // six stars.
           phone_code.text = phone.substring(0, 3) + "******" + phone.substring(
               8,
               11
           )
       }catch (t:Throwable){
           phone_code.text = phone
       }
    }

    override fun initListener() {
        activity_change_phone.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Reusing the incoming intent keeps the phone extra for the next screen.
                intent.setClass(this@ChangePhoneActivity,ValidatePhoneActivity::class.java)
                startActivity(intent)
            }

        })
        back_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
              finish()
            }

        })
    }

    override fun destoryData() {
    }
}
