package com.example.login.activity

import android.app.Dialog
import android.view.View

/**
 * Cancel button of the grade picker dialog: closes it without a choice.
 */
class GradeCancelClickListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
