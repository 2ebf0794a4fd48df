package com.example.common.view.audiodialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.widget.PopupWindow

/**
 * Base of the app's dropdown popups: keeps the context for inflating and closes on an outside
 * touch.
 */
open class BasePopupWindow(val context: Context?) : PopupWindow(context) {
    init {
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
