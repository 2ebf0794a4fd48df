package com.example.open_main.activity

/**
 * The end of a nested step of the one-time countdown animation: parent is that step, whose parent
 * is the OneTimeGifAnimationListener that holds the caller's GifListener.
 */
class OneTimeGifNestedEndListener(val parent: NestedStep) {
    class NestedStep(val parent: OneTimeGifAnimationListener)
}
