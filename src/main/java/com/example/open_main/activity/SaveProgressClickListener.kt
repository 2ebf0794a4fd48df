package com.example.open_main.activity

import android.view.View

/**
 * "保存进度" of ManMachineActivity's menu. A spoken exam runs on by itself, so there is no
 * progress to keep: the tap does nothing.
 */
object SaveProgressClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
