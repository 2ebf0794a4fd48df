/*
 * Shows each video detail's periodName in a row whose layout the caller supplies, and gives its
 * click_layout a VideoMenuClickListener built for that item.
 */
package com.example.open_main.adapter

import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.main.R
import com.example.open_main.bean.VideoDetailListBean

class VideoMenuAdapter(val layoutres:Int): BaseQuickAdapter<VideoDetailListBean.VideoDetail, BaseViewHolder>(layoutres) {
    override fun convert(holder: BaseViewHolder, item: VideoDetailListBean.VideoDetail) {
        holder.setText(R.id.menu_name,item.periodName)
        // A new listener is made on each bind, so a recycled row never keeps the previous item's
        // listener.
        holder.getView<RelativeLayout>(R.id.click_layout).setOnClickListener(
            VideoMenuClickListener(item)
        )

    }

}
