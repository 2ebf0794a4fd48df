package com.example.open_main.activity

import android.app.Dialog
import android.view.View

/**
 * Closes the dialog it is given.
 */
class DialogCloseListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
