/*
 * Runs the screen for binding a new phone number: a phone field, a code field, a back button and a
 * next button. Its title comes from the "title" Intent extra, and the status bar is tinted with
 * color_76c4ff on create. Two text watchers keep the next button blue while both fields hold text
 * and gray otherwise. Pressing next starts ModifySuccessActivity with three fixed extras for the
 * title, the message and the tip it shows. The back button just finishes the activity.
 */
package com.example.open_main.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.ImageView
import android.widget.TextView
import com.example.common.core.BaseActivity
import com.example.common.view.ClearEditText
import com.example.main.R
import com.example.open_teach.account.ModifySuccessActivity

class GetPhoneCodeActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_get_phone_code
    }

    @SuppressLint("ResourceAsColor")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //修改沉浸式状态栏
        initImmersionBar(R.color.color_76c4ff)
    }

    override fun initListener() {
        // The base listeners are kept before this screen adds its own.
        super.initListener()
        findViewById<TextView>(R.id.activity_next_btn).setOnClickListener {
            // The click handler reads neither field; whatever the button color, it passes the same
            // three extras and starts the success screen.
            Intent().run {
                putExtra("title","绑定新手机")
                putExtra("content","绑定成功")
                putExtra("tips","成功绑定手机，账号将更加安全")
                setClass(this@GetPhoneCodeActivity, ModifySuccessActivity::class.java)
                startActivity(this)
            }
        }

        findViewById<ImageView>(R.id.back_btn).setOnClickListener {
            finish()
        }
        //监听输入框是否输入，根据输入情况，修改下一步按钮色值
        findViewById<ClearEditText>(R.id.phone_num_text).addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Both fields are read again each time, so the result does not depend on which
                // field changed. For example, phone "138" and an empty code give gray, and typing
                // "1" into the code gives blue. The !! assumes the ClearEditText always has an
                // Editable.
                if(findViewById<ClearEditText>(R.id.phone_num_text).text!!.length>0 && findViewById<ClearEditText>(R.id.phone_code).text!!.length>0){
                    findViewById<TextView>(R.id.activity_next_btn).background = getResources().getDrawable(R.drawable.corner_blue_4,null)
                }else{
                    findViewById<TextView>(R.id.activity_next_btn).background = getResources().getDrawable(R.drawable.corner_gray_4,null)
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        // This watcher matches the first one, so the button updates when either field is edited.
        findViewById<ClearEditText>(R.id.phone_code).addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if(findViewById<ClearEditText>(R.id.phone_num_text).text!!.length>0 && findViewById<ClearEditText>(R.id.phone_code).text!!.length>0){
                    findViewById<TextView>(R.id.activity_next_btn).background = getResources().getDrawable(R.drawable.corner_blue_4,null)

                }else{
                    findViewById<TextView>(R.id.activity_next_btn).background = getResources().getDrawable(R.drawable.corner_gray_4,null)
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
    }

    override fun initView() {
        // With no "title" extra, getStringExtra returns null and the TextView shows empty text.
        findViewById<TextView>(R.id.titile).text = intent.getStringExtra("title")
    }

    override fun destoryData() {
    }
}
