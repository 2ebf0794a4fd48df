package com.example.open_main.activity

import android.view.View
import com.example.common.util.Event
import org.greenrobot.eventbus.EventBus

/**
 * The result page's bottom button: closes the homework screens and shows the homework list on the
 * main screen's homework tab.
 */
class SendButtonClickListener(private val host: HomeWorkResultActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        EventBus.getDefault().post(Event.FinishPage())
        EventBus.getDefault().post(Event.JumpHomeWorkList())
        host.finish()
    }
}
