package com.example.open_main.fragment

import android.app.Dialog
import android.view.View

/** The Alipay choice of the pay dialog: no Alipay payment is offered, so it closes the dialog. */
class ZfbClickListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
