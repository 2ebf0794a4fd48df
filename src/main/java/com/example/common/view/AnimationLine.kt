/*
 * Draws twenty bars across the view. start posts tick, which bumps phase and redraws every 100 ms
 * until stop removes it. While started, each bar's height cycles through five levels offset by its
 * index. When stopped, every bar sits at a tenth of the height.
 */
package com.example.common.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A row of bars that rise and fall while recording runs (start/stop), flat when stopped.
 */
class AnimationLine @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF44A6FF.toInt() }
    private var started = false
    private var phase = 0

    private val tick = object : Runnable {
        override fun run() {
            phase++
            invalidate()
            postDelayed(this, 100)
        }
    }

    fun isStart(): Boolean = started

    fun start() {
        // The guard keeps a second start from posting another tick, which would double the
        // animation speed.
        if (started) return
        started = true
        post(tick)
    }

    fun stop() {
        started = false
        removeCallbacks(tick)
        invalidate()
    }

    override fun onDetachedFromWindow() {
        // Removing tick on detach keeps the runnable from reposting itself after the view leaves
        // the window.
        stop()
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        val bars = 20
        // Each bar gets one step and its gap one step. The first bar starts half a step in.
        val step = width / (bars * 2f)
        for (bar in 0 until bars) {
            // Example: bar 3 at phase 4 gives ((3 + 4) % 5 + 1) / 5 = 0.6 of the height.
            val level = if (started) ((bar + phase) % 5 + 1) / 5f else 0.1f
            val half = height * level / 2
            val left = step * (bar * 2 + 0.5f)
            canvas.drawRect(left, height / 2 - half, left + step, height / 2 + half, paint)
        }
    }
}
