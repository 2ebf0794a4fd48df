/*
 * Lists the periods of a tutorial, showing each period's name and time. A tap starts
 * VideoDetailActivity with the tutorial id, isSync, the video url and the period name as extras.
 * isSync is one value for the whole adapter, set by its owner, not taken from each item.
 */
package com.example.open_main.adapter

import android.content.Intent

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.main.R
import com.example.open_main.activity.VideoDetailActivity
import com.example.open_main.bean.VideoDetailListBean

/**
 * 课时列表：点一节打开它的视频详情
 */
class VideoKeshiAdapter(layoutResId: Int) : BaseQuickAdapter<VideoDetailListBean.VideoDetail, BaseViewHolder>(layoutResId) {
    /**
     * Every row shares this value and reads it when the row is tapped, not when it is bound. So a
     * value assigned after binding still reaches the next tap. It stays 0 until the owner sets it.
     */
    var isSync = 0

    override fun convert(holder: BaseViewHolder, item: VideoDetailListBean.VideoDetail) {
        holder.setText(R.id.item_title, item.periodName)
        holder.setText(R.id.item_content, item.times)
        // The listener is replaced on every bind, so a reused view opens the item it currently
        // shows.
        holder.itemView.setOnClickListener {
            // tutorialId goes as a String and isSync as an Int. VideoListAdapter sends the same
            // keys with the same types, so VideoDetailActivity reads them the same way from both
            // lists.
            context.startActivity(
                Intent(context, VideoDetailActivity::class.java)
                    .putExtra("tutorialId", item.tutorialId.toString())
                    .putExtra("isSync", isSync)
                    .putExtra("videoUrl", item.videoUrl)
                    .putExtra("videoName", item.periodName)
            )
        }
    }
}
