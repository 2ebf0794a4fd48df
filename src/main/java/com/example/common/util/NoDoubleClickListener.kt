package com.example.common.util

import android.view.View

/**
 * Click listener that drops a click coming within a second of the last one it passed on.
 */
abstract class NoDoubleClickListener : View.OnClickListener {

    private var lastClickTime = 0L

    abstract fun onNoDoubleClick(v: View?)

    override fun onClick(v: View?) {
        val now = System.currentTimeMillis()
        if (now - lastClickTime > 1000) {
            lastClickTime = now
            onNoDoubleClick(v)
        }
    }
}
