/*
 * Confirms a completed exam sign-up with a back button and an enter-exam button. Both buttons
 * close the screen, but only enter-exam first posts ReFreshExamList on the default EventBus so a
 * subscribed screen can reload its exam list.
 */
package com.example.open_main.activity

import android.os.Bundle

import com.example.common.core.BaseActivity
import com.example.common.util.Event
import com.example.main.R

import kotlinx.android.synthetic.main.activity_sign_up_success.*

import org.greenrobot.eventbus.EventBus

class SignUpSuccessActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_sign_up_success
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultStatusBar()
    }
    override fun initView() {
        titile.text = "考试报名"
    }

    override fun initListener(){
        super.initListener()
        back_btn.setOnClickListener {
            finish()
        }
        enter_exam.setOnClickListener {
            // The event is posted before finish so it is delivered while any subscribed screen is
            // still registered.
            EventBus.getDefault().post(Event.ReFreshExamList())
            finish()
        }
    }

    override fun destoryData() {

    }
}
