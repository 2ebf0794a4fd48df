/*
 * Updates a countdown on each TimeCountUtil tick, reading views through host.activity. Each tick
 * reveals the play layout and the type image and writes the remaining time, formatted mm:ss, into
 * the hint text.
 */
package com.example.open_main.activity

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.example.common.util.DateUtils
import com.example.common.util.TimeCountUtil
import com.example.main.R

import java.sql.Date

class PlayDingdongCountListener(val host: PlayDingdongCallback) : TimeCountUtil.TimeCountListener {
    override fun onFinish() {
    }

    override fun onCount(millisUntilFinished: Long) {
        host.activity.findViewById<RelativeLayout>(R.id.play_btn_s).visibility =

            View.VISIBLE
        host.activity.findViewById<TextView>(R.id.hint_text)
            .text = "等待音  ${
            DateUtils.dateFormat(
                Date(millisUntilFinished),
                "mm:ss"
            )
            } "
        // Only this visibility change is posted to the UI thread. The two updates above run on
        // whatever thread delivers the tick.
        host.activity.runOnUiThread {
            host.activity.findViewById<ImageView>(R.id.type_img).visibility = View.VISIBLE

        }
    }
}
