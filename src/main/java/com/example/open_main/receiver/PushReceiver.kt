/*
 * Turns the integer "type" extra of a push broadcast into EventBus events for subscribing screens.
 * A missing type reads as 0, which matches no branch, so nothing is posted; unknown types are
 * ignored the same way.
 */
package com.example.open_main.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.example.common.util.Event

import org.greenrobot.eventbus.EventBus

class PushReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val type = intent.getIntExtra("type",0)
        when(type) {
            103 -> {
                // Holds the JSON that GeTuiIntentService attaches for type 103, posted only when
                // it is non-empty; ShowClassPage follows either way.
                var beans = intent.getStringExtra("bean")
                beans?.let {
                    if (it.isNotEmpty()) {
                        EventBus.getDefault().post(Event.ShowInviteClass(it))
                    }
                }
                EventBus.getDefault().post(Event.ShowClassPage())
            }
            // The trailing comma makes this a branch with the single condition 101.
            101,-> {
                EventBus.getDefault().post(Event.ShowClassPage())
            }
            104 -> {
                EventBus.getDefault().post(Event.ReFreshHomeWork())
            }
            105 -> {
                EventBus.getDefault().post(Event.RefreshToken())
            }
            108 -> {
                EventBus.getDefault().post(Event.ReFreshExamList())
            }
        }
    }
}
