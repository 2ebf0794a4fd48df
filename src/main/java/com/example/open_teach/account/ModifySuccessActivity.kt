/*
 * Shows the result of a password change using the title, content and tips string extras of its
 * launching intent. Both the back button and the next button just close the screen.
 */
package com.example.open_teach.account

import android.os.Bundle
import android.view.View
import com.example.common.core.BaseActivity
import com.example.main.R
import kotlinx.android.synthetic.main.activity_modify_pwd_success.*

class ModifySuccessActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_modify_pwd_success
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initImmersionBar(R.color.color_76c4ff)
    }

    override fun initView() {
        // The keys must match those put by the launching activity; ModifyPwdActivity sets all
        // three.
        titile.setText(intent.getStringExtra("title"))
        success_msg.setText(intent.getStringExtra("content"))
        tips.setText(intent.getStringExtra("tips"))
    }

    override fun initListener() {
        back_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        // Behaves like back: it finishes only this activity and returns to the screen beneath.
        activity_next_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })
    }

    override fun destoryData() {

    }
}
