package com.example.open_main.activity

import android.view.animation.Animation
import android.widget.ImageView

/**
 * Ends the one-time countdown animation of ManMachineActivity: tells the caller's GifListener
 * that it has finished.
 */
class OneTimeGifAnimationListener(
    val host: ManMachineActivity,
    val imageView: ImageView,
    val gifListener: ManMachineActivity.GifListener?
) : Animation.AnimationListener {
    override fun onAnimationEnd(animation: Animation?) {
        gifListener?.gifPlayComplete()
    }

    override fun onAnimationRepeat(animation: Animation?) {}
    override fun onAnimationStart(animation: Animation?) {}
}
