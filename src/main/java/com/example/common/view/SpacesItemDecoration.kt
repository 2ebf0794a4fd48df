package com.example.common.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Gaps around each list item, in px, from the keys top_space, bottom_space, left_space and
 * right_space.
 */
class SpacesItemDecoration(private val space: HashMap<String, Int>) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.top = space["top_space"] ?: 0
        outRect.bottom = space["bottom_space"] ?: 0
        outRect.left = space["left_space"] ?: 0
        outRect.right = space["right_space"] ?: 0
    }
}
