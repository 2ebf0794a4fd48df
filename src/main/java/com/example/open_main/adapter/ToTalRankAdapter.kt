/*
 * Binds each TopNumBean.StudentRank to one leaderboard row: Glide loads the avatar into item_img,
 * and two text views get the rank with the name, and the total with the average score.
 */
package com.example.open_main.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.main.R
import com.example.open_main.bean.TopNumBean

/**
 * Rows of the total leaderboard: avatar, "rank name" and the total and average scores.
 */
class ToTalRankAdapter(layoutResId: Int) :
    BaseQuickAdapter<TopNumBean.StudentRank, BaseViewHolder>(layoutResId) {

    /**
     * BaseQuickAdapter calls convert for every row it binds, including reused views, so every view
     * in the row is set again each time.
     */
    override fun convert(holder: BaseViewHolder, item: TopNumBean.StudentRank) {
        Glide.with(context).load(item.avatar).into(holder.getView<ImageView>(R.id.item_img))
        // sortId is shown as the server sent it, not worked out from the row position; two spaces
        // separate it from the name.
        holder.setText(R.id.item_title, "${item.sortId}  ${item.studentName}")
        holder.setText(R.id.item_content, "总分 ${item.score}  平均分 ${item.avgScore}")
    }
}
