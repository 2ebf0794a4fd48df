package com.example.common.core

import android.app.Activity
import android.os.Build
import android.view.View

/**
 * Switches the status bar icons. Each call returns 1 when the change was applied and 0 when the
 * system cannot do it (before Android 6.0).
 */
object Helper {

    /**
     * Light icons, for a dark status bar.
     */
    @JvmStatic
    fun statusBarDarkMode(activity: Activity): Int {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return 0
        val decorView = activity.window.decorView
        decorView.systemUiVisibility = decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        return 1
    }

    /**
     * Dark icons, for a light status bar.
     */
    @JvmStatic
    fun statusBarLightMode(activity: Activity): Int {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return 0
        val decorView = activity.window.decorView
        decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        return 1
    }
}
