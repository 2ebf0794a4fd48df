package com.example.common.util.recyclerview

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

/**
 * Turns off a RecyclerView's item animations, so refreshed rows don't flash.
 */
object CloseActiveView {

    @JvmStatic
    fun closeDefaultAnimator(recyclerView: RecyclerView) {
        recyclerView.itemAnimator?.let {
            it.addDuration = 0
            it.changeDuration = 0
            it.moveDuration = 0
            it.removeDuration = 0
            (it as? SimpleItemAnimator)?.supportsChangeAnimations = false
        }
    }
}
