/*
 * Provides a generic single-text-input screen configured by the title, hint, content and canNull
 * extras. On commit it posts the text together with the title via EventBus and closes, so the
 * caller can identify the field by its title.
 */
package com.example.login.activity

import android.os.Bundle
import android.widget.Toast

import com.example.common.core.BaseActivity
import com.example.common.util.Event
import com.example.login.R

import kotlinx.android.synthetic.main.activity_common_input.*

import org.greenrobot.eventbus.EventBus

class CommonInputActivity : BaseActivity() {
    private var canNull = false
    override fun getLayoutId(): Int {
        return R.layout.activity_common_input
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultStatusBar()
        titile.text = intent.getStringExtra("title")
        activity_common_input_text.hint = intent.getStringExtra("hint")
        activity_common_input_text.setText(intent.getStringExtra("content"))
        canNull =intent.getBooleanExtra("canNull",false)
    }

    override fun initView() {
    }

    override fun initListener() {
        back_btn.setOnClickListener {
            finish()
        }
        btn_commit.setOnClickListener {
            val content = activity_common_input_text.text.toString()
            // Blank includes whitespace-only text. It is accepted only when canNull was passed as
            // true, and is then posted exactly as typed.
            if (content.isBlank()) {
               if(canNull){
                   done(content)
               }else{
                   Toast.makeText(this@CommonInputActivity, "请输入内容！", Toast.LENGTH_SHORT).show()
               }

            }else{
                done(content)
            }
        }
    }

    private fun done(content: String) {
        // The title is read again from the intent here rather than from the screen. finish runs
        // right after the post, so the screen closes once the event is sent.
        EventBus.getDefault()
            .post(Event.CommitStr(content,intent.getStringExtra("title")))
        finish()
    }

    override fun destoryData() {
    }
}
