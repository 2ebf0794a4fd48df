/*
 * Display only: rows are bound from RankListBean.Datum, and the adapter sets no click handler.
 */
package com.example.open_main.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.main.R
import com.example.open_main.bean.RankListBean

/**
 * One ranked student per row: place, name, paper and score.
 */
class RankListAdapter(layoutResId: Int) : BaseQuickAdapter<RankListBean.Datum, BaseViewHolder>(layoutResId) {
    override fun convert(holder: BaseViewHolder, item: RankListBean.Datum) {
        // The place shown is the item's sortId as given, not the row position, so the list's order
        // and the displayed places can differ.
        holder.setText(R.id.item_title, "${item.sortId}  ${item.studentName}")
        holder.setText(R.id.item_content, "${item.paperName}  ${item.score}分")
        Glide.with(context).load(item.avatar).into(holder.getView<ImageView>(R.id.item_img))
    }
}
