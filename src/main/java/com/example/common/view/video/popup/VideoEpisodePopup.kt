/*
 * Shows a side panel that lists each episode as a white row in a scrolling column so the user can
 * switch episodes. The rows are built once, in list order, so a row's child index equals its
 * episode's position. Setting playNum recolours every row: blue for the matching index, white for
 * the rest. A tap first sets playNum, then calls the listener if one was set, then dismisses the
 * panel.
 */
package com.example.common.view.video.popup

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ScrollView
import android.widget.TextView

import com.example.common.view.video.AGEpsodeEntity
import com.example.common.view.video.Utils

/**
 * 选集菜单：正在播放的一集（playNum）高亮，点选后交给 EpisodeClickListener 并关闭
 */
class VideoEpisodePopup(context: Context, private val episodes: List<AGEpsodeEntity>) : PopupWindow(context) {

    interface EpisodeClickListener {
        fun onEpisodeClickListener(data: AGEpsodeEntity, position: Int)
    }

    private var episodeClickListener: EpisodeClickListener? = null
    private val list = LinearLayout(context)

    var playNum = 0
        set(value) {
            field = value
            // An index outside 0 until childCount leaves every row white.
            for (i in 0 until list.childCount) {
                (list.getChildAt(i) as TextView).setTextColor(if (i == value) Color.parseColor("#44A6FF") else Color.WHITE)
            }
        }

    init {
        list.orientation = LinearLayout.VERTICAL
        episodes.forEachIndexed { position, episode ->
            val item = TextView(context)
            item.text = episode.videoName
            item.setTextColor(Color.WHITE)
            val padding = Utils.dp2px(12f).toInt()
            item.setPadding(padding, padding, padding, padding)
            item.setOnClickListener {
                playNum = position
                episodeClickListener?.onEpisodeClickListener(episode, position)
                dismiss()
            }
            list.addView(item)
        }
        val scroll = ScrollView(context)
        scroll.setBackgroundColor(Color.parseColor("#CC000000"))
        scroll.addView(list)
        contentView = scroll
        width = Utils.dp2px(240f).toInt()
        height = ViewGroup.LayoutParams.MATCH_PARENT
        // Focusable, so the popup receives key events while it is shown.
        isFocusable = true
    }

    fun setEpisondeClickListener(episodeClickListener: EpisodeClickListener) {
        this.episodeClickListener = episodeClickListener
    }
}
