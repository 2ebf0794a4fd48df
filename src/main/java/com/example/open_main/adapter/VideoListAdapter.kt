/*
 * Rows of the tutorial list show the title, a line with the author, period count and comment
 * count, and the cover image loaded with Glide. A tap opens VideoDetailActivity. Unlike
 * VideoKeshiAdapter, isSync comes from each item, and the layout is fixed to item_video_list.
 */
package com.example.open_main.adapter

import android.content.Intent
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.main.R
import com.example.open_main.activity.VideoDetailActivity
import com.example.open_main.bean.VideoListBean

/**
 * 微课列表：点一行打开视频详情
 */
class VideoListAdapter : BaseQuickAdapter<VideoListBean, BaseViewHolder>(R.layout.item_video_list) {
    override fun convert(holder: BaseViewHolder, item: VideoListBean) {
        holder.setText(R.id.item_title, item.tutorialName)
        // For example, createName "A", periodNum 12 and commentNum 3 give "A  共12节  3条评论".
        holder.setText(R.id.item_content, "${item.createName}  共${item.periodNum}节  ${item.commentNum}条评论")
        Glide.with(context).load(item.titlePicUrl).into(holder.getView<ImageView>(R.id.item_img))
        holder.itemView.setOnClickListener {
            // id is sent as a String and isSync is converted to Int. These match the extra types
            // VideoKeshiAdapter sends under the same keys.
            context.startActivity(
                Intent(context, VideoDetailActivity::class.java)
                    .putExtra("tutorialId", item.id.toString())
                    .putExtra("isSync", item.isSync.toInt())
                    .putExtra("videoUrl", item.videoUrl)
                    .putExtra("videoName", item.tutorialName)
            )
        }
    }
}
