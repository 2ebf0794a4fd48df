/*
 * Extends the Getui SDK's PushService, giving the app its own named subclass of that push service.
 */
package com.example.open_main.services

import android.content.Intent
import android.os.IBinder

import com.igexin.sdk.PushService

class GetTuiService : PushService() {
    override fun onBind(intent: Intent): IBinder {
        TODO("Return the communication channel to the service.")
    }
}
