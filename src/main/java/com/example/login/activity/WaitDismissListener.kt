package com.example.login.activity

import android.widget.Toast

import com.example.common.MyApplication
import com.kongzue.dialog.interfaces.OnDismissListener

import java.util.concurrent.atomic.AtomicReference

/**
 * When the wait dialog closes, tells where the picture was saved; an empty path (not saved yet, or
 * failed) shows nothing.
 */
class WaitDismissListener(private val path: AtomicReference<String>) : OnDismissListener {
    override fun onDismiss() {
        val saved: String? = path.get()
        if (!saved.isNullOrEmpty()) {
            Toast.makeText(MyApplication.getContext(), saved, Toast.LENGTH_SHORT).show()
        }
    }
}
