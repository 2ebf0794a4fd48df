/*
 * Fills one comment row: the commenter's name and time go on the title line, the comment text goes
 * below it, and Glide loads the avatar.
 */
package com.example.open_main.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.main.R
import com.example.open_main.bean.VideoCommentBean

/**
 * The caller supplies the layout, which must contain item_title, item_content and item_img.
 */
class VideoCommentAdapter(layoutResId: Int) : BaseQuickAdapter<VideoCommentBean.CommentBean, BaseViewHolder>(layoutResId) {
    override fun convert(holder: BaseViewHolder, item: VideoCommentBean.CommentBean) {
        // createTime is shown as received, without formatting, and two spaces separate it from the
        // name.
        holder.setText(R.id.item_title, "${item.studentName}  ${item.createTime}")
        holder.setText(R.id.item_content, item.content)
        Glide.with(context).load(item.avatar).into(holder.getView<ImageView>(R.id.item_img))
    }
}
