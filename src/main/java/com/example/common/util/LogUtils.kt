/*
 * Writes error messages to Logcat, all under the tag LogUtils.
 */
package com.example.common.util

import android.util.Log

object LogUtils {
    private const val TAG = "LogUtils"

    @JvmStatic
    fun e(msg: String) {
        Log.e(TAG, msg)
    }
}
