package com.example.common.core

import android.content.Context

import androidx.core.content.ContextCompat

import com.example.common.MyApplication

/**
 * Reached as AppUtil.INSTANCE, so it is a single-entry enum rather than an object.
 */
enum class AppUtil {
    INSTANCE;

    /**
     * Rounds to the nearest pixel: 14 dp at density 3 gives 42 px.
     */
    fun dp2px(context: Context, dp: Float): Int {
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    /**
     * Resolves a colour resource through the application context.
     */
    fun getColor(colorRes: Int): Int {
        return ContextCompat.getColor(MyApplication.getContext(), colorRes)
    }
}
