/*
 * Holds progress as a float from 0 to 100 and draws it as an arc, clockwise from the top, over a
 * full grey ring, with a filled dot in the centre. setProgress animates linearly from the value
 * currently shown, so a call made during an animation continues from where the last one had
 * reached. Each animation frame stores the new value and redraws.
 */
package com.example.common.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * A ring that fills from its current progress to a target (0-100) over a given time.
 */
class CircularProgressView2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val backPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 8f; color = 0xFFDDDDDD.toInt() }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 8f; color = 0xFF44A6FF.toInt() }
    private val centerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFFFF3838.toInt() }
    private var animator: ValueAnimator? = null
    var progress = 0f
        private set

    fun setProgress(progress: Int, durationMs: Int) {
        // Cancelling stops the previous animator's updates from overwriting progress after the new
        // animation starts.
        animator?.cancel()
        animator = ValueAnimator.ofFloat(this.progress, progress.toFloat()).apply {
            duration = durationMs.toLong()
            interpolator = LinearInterpolator()
            addUpdateListener {
                this@CircularProgressView2.progress = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        // The ring is inset by half of the 8px stroke, so the stroke isn't clipped at the view
        // edges.
        val ring = RectF(4f, 4f, width - 4f, height - 4f)
        canvas.drawArc(ring, 0f, 360f, false, backPaint)
        // Example: progress 25 sweeps 90 degrees from -90 (the top) round to the right-hand side.
        canvas.drawArc(ring, -90f, 360 * progress / 100, false, progressPaint)
        // The radius is a sixth of the width, so the dot spans a third of it.
        canvas.drawCircle(width / 2f, height / 2f, width / 6f, centerPaint)
    }
}
