/*
 * Tapping it dismisses the share dialog passed in; it keeps no state of its own.
 */
package com.example.open_main.fragment

import android.app.Dialog
import android.view.View

/**
 * Closes the share dialog.
 */
class CloseShareClickListener(val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
