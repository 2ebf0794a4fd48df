package com.example.open_main.activity

import android.app.Dialog
import android.view.View

/** Closes the picker dialog without a choice. */
class ClassCancelClickListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
