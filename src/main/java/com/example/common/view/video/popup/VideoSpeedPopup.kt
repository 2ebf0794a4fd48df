/*
 * Shows a side panel with five fixed playback speeds, 0.75 to 2.0, as centred rows in a vertical
 * column. Each row shows its value with an X suffix, for example 1.25X. A tap passes that float to
 * the listener, if one is set, and then dismisses the panel. Unlike the episode menu, it keeps no
 * selection, so nothing marks the current speed.
 */
package com.example.common.view.video.popup

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.example.common.view.video.Utils

/**
 * 倍速菜单：选中一个倍速后交给 SpeedChangeListener 并关闭
 */
class VideoSpeedPopup(context: Context) : PopupWindow(context) {

    interface SpeedChangeListener {
        fun speedChange(speed: Float)
    }

    private var speedChangeListener: SpeedChangeListener? = null

    init {
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.gravity = Gravity.CENTER
        layout.setBackgroundColor(Color.parseColor("#CC000000"))
        for (speed in floatArrayOf(0.75f, 1.0f, 1.25f, 1.5f, 2.0f)) {
            val item = TextView(context)
            // Float formatting gives "1.0X" for normal speed, not "1X".
            item.text = "${speed}X"
            item.setTextColor(Color.WHITE)
            item.gravity = Gravity.CENTER
            item.setPadding(0, Utils.dp2px(10f).toInt(), 0, Utils.dp2px(10f).toInt())
            item.setOnClickListener {
                // With no listener set, a tap only closes the panel.
                speedChangeListener?.speedChange(speed)
                dismiss()
            }
            layout.addView(item)
        }
        contentView = layout
        width = Utils.dp2px(160f).toInt()
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isFocusable = true
    }

    fun setSpeedChangeListener(speedChangeListener: SpeedChangeListener) {
        this.speedChangeListener = speedChangeListener
    }
}
