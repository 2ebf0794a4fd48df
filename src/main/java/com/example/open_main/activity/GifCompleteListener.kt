/*
 * Animation listener that, once its animation ends, follows the nested listener's parent chain to
 * the stored GifListener and reports completion; start and repeat events are ignored.
 */
package com.example.open_main.activity

import android.view.animation.Animation

class GifCompleteListener : Animation.AnimationListener {
    private val nestedEndListener: OneTimeGifNestedEndListener

    internal constructor(nestedEndListener: OneTimeGifNestedEndListener) {
        this.nestedEndListener = nestedEndListener
    }

    override fun onAnimationEnd(animation: Animation?) {
        this.nestedEndListener.parent.parent.gifListener!!.gifPlayComplete()
    }

    override fun onAnimationRepeat(animation: Animation?) {}
    override fun onAnimationStart(animation: Animation?) {}
}
