package com.example.common.util

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import com.gelitenight.waveview.library.WaveView

/**
 * Animates a WaveView: the wave keeps shifting sideways at the water level set on the view.
 */
class WaveHelper(private val waveView: WaveView) {
    private var shift: ObjectAnimator? = null

    fun start() {
        waveView.isShowWave = true
        shift?.cancel()
        shift = ObjectAnimator.ofFloat(waveView, "waveShiftRatio", 0f, 1f).apply {
            repeatCount = ValueAnimator.INFINITE
            duration = 1000
            interpolator = LinearInterpolator()
            start()
        }
    }

    fun cancel() {
        shift?.cancel()
    }
}
