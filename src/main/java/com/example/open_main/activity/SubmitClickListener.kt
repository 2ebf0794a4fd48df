package com.example.open_main.activity

import android.view.View

/**
 * "提交" of ManMachineActivity's menu. The exam submits itself once the last answer is scored, so
 * the tap does nothing.
 */
object SubmitClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
