package com.example.common.util

import android.content.Context
import android.net.ConnectivityManager

/**
 * State of the device's network connection.
 */
object NetworkUtils {

    /**
     * True when a network is connected.
     */
    @JvmStatic
    fun isAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }
}
