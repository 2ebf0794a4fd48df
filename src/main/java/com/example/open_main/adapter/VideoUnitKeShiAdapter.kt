/*
 * A horizontal list of the periods under a unit. The title color shows which period is selected:
 * #44A6FF when selected, #333333 otherwise. A tap makes the tapped period the only selected one,
 * redraws the list and posts Event.RefreshVideoDetail. The selection lives in the items'
 * isSelected flags, which are shared with whoever holds the list.
 */
package com.example.open_main.adapter

import android.graphics.Color

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.main.R
import com.example.open_main.bean.VideoDetailListBean
import com.example.open_main.util.Event

import org.greenrobot.eventbus.EventBus

/**
 * 单元下的课时（横向）：选中的一节高亮，点一节就播放它
 */
class VideoUnitKeShiAdapter(layoutResId: Int) : BaseQuickAdapter<VideoDetailListBean.VideoDetail, BaseViewHolder>(layoutResId) {
    override fun convert(holder: BaseViewHolder, item: VideoDetailListBean.VideoDetail) {
        holder.setText(R.id.item_title, item.periodName)
        holder.setText(R.id.item_content, item.times)
        // The color is chosen on every bind from the item's flag, so a reused view never keeps the
        // previous row's color.
        holder.setTextColor(R.id.item_title, if (item.isSelected) Color.parseColor("#44A6FF") else Color.parseColor("#333333"))
        holder.itemView.setOnClickListener {
            // Every other period's flag is cleared, so only the tapped period stays selected. The
            // comparison uses == (equals), not identity.
            for (period in data) {
                period.isSelected = period == item
            }
            // A full redraw is needed because the previously selected row, wherever it is, must
            // also change its color back.
            notifyDataSetChanged()
            // This is posted after the flags are updated, so a subscriber that reads the list
            // already sees the new selection.
            EventBus.getDefault().post(Event.RefreshVideoDetail(item))
        }
    }
}
