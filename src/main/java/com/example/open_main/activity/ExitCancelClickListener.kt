package com.example.open_main.activity

import android.view.View

/**
 * Cancel of the "退出考试" dialog: the dialog closes itself and the exam goes on.
 */
object ExitCancelClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
