package com.example.common.util

import android.os.CountDownTimer

/**
 * One countdown at a time: starting a new one cancels the running one.
 */
object TimeCountUtil {

    interface TimeCountListener {
        fun onCount(millisUntilFinished: Long)
        fun onFinish()
    }

    private var timer: CountDownTimer? = null

    @JvmStatic
    fun startTimeCount(millis: Long, interval: Long, listener: TimeCountListener) {
        stopCount()
        // Only the current countdown reports, so a cancelled one stays silent even where cancel()
        // does not stop its messages.
        object : CountDownTimer(millis, interval) {
            override fun onTick(millisUntilFinished: Long) {
                if (timer === this) listener.onCount(millisUntilFinished)
            }

            override fun onFinish() {
                if (timer !== this) return
                timer = null
                listener.onFinish()
            }
        }.also { timer = it }.start()
    }

    @JvmStatic
    fun startTimeCount(millis: Int, interval: Long, listener: TimeCountListener) = startTimeCount(millis.toLong(), interval, listener)

    @JvmStatic
    fun stopCount() {
        timer?.cancel()
        timer = null
    }
}
