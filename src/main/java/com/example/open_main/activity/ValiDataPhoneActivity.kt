/*
 * Waits for a verification code, then opens the next step, which is chosen by the text passed in
 * the "title" extra. The title is shown in titile. The next button compares that displayed text
 * with two fixed strings and opens GetPhoneCodeActivity or ModifyPwdActivity, passing the same
 * title on. The text watcher only recolours the next button, and the click handler does not read
 * the code field.
 */
package com.example.open_main.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher

import com.example.common.core.BaseActivity
import com.example.main.R
import com.example.open_teach.account.ModifyPwdActivity
import kotlinx.android.synthetic.main.activity_vali_data.*

class ValiDataPhoneActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_vali_data
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initImmersionBar(R.color.color_76c4ff)
    }
    override fun initView() {
        // If the extra is missing, the title matches neither branch of the next-button handler, so
        // pressing next starts nothing.
        titile?.setText(intent?.getStringExtra("title"))
    }
    override fun destoryData() {
    }

    override fun initListener() {
        back_btn?.setOnClickListener {
            finish()
        }
        validata_code_text?.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Highlight the next button once a code has been typed
                if (validata_code_text.text!!.length > 0) {
                    // Any non-empty input, even one character, switches to the blue drawable.
                    // Clearing the field back to length 0 restores the gray one.
                    activity_next_btn?.background = resources.getDrawable(R.drawable.corner_blue_4, null)
                }else{
                    activity_next_btn?.background = resources.getDrawable(R.drawable.corner_gray_4, null)
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        activity_next_btn?.setOnClickListener {
            // Routing depends on the exact on-screen title. Different wording or extra whitespace
            // matches neither branch, and no screen opens.
            if (titile?.text.toString().equals("绑定新手机")){
                var intent=Intent()
                intent.putExtra("title","绑定新手机")
                intent.setClass(this@ValiDataPhoneActivity, GetPhoneCodeActivity::class.java)
                startActivity(intent)
            }else if (titile?.text.toString().equals("修改登录密码")){
                // A fresh Intent forwards the same title as its "title" extra.
                var intent=Intent()
                intent.putExtra("title","修改登录密码")
                intent.setClass(this@ValiDataPhoneActivity, ModifyPwdActivity::class.java)
                startActivity(intent)
            }
        }

    }
}
