/*
 * Generic single-field input screen: the title and an optional hint come from intent extras.
 * Commit posts the entered text together with the title over EventBus, so the caller can tell
 * which field it belongs to, and then closes. Empty input shows a toast and keeps the screen open.
 */
package com.example.open_main.activity

import android.os.Bundle
import android.widget.Toast
import com.example.common.core.BaseActivity
import com.example.common.util.Event
import com.example.main.R
import kotlinx.android.synthetic.main.activity_common_input.*
import org.greenrobot.eventbus.EventBus

class InputActivity :BaseActivity(){
    override fun getLayoutId()= R.layout.activity_common_input

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
            setDefaultStatusBar()
        titile.text=intent.getStringExtra("title")
        // The hint is replaced only when the extra is present; otherwise the layout's own hint
        // stays.
        if (intent.getStringExtra("hint")!=null){
            activity_common_input_text.hint=intent.getStringExtra("hint")
        }

    }

    override fun destoryData() {

    }

    override fun initView() {
    }

    override fun initListener() {
        back_btn.setOnClickListener { finish() }
        btn_commit.setOnClickListener {
            // Any non-empty text passes, including text that is only spaces.
            if (activity_common_input_text.text.toString().length > 0) {
                EventBus.getDefault().post(
                    Event.CommitStr(
                        activity_common_input_text.text.toString(), intent.getStringExtra("title")
                    )
                )
                finish()
            }else{
                Toast.makeText(this,"请输入内容！",Toast.LENGTH_SHORT).show()
            }

        }
    }
}
