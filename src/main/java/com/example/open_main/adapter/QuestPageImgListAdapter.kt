/*
 * Shows one SelectImgBean per row, with the option label as title and the picture loaded by Glide
 * from imgUrl. The adapter sets no click handler.
 */
package com.example.open_main.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.main.R
import com.example.open_main.bean.SelectImgBean

/**
 * Picture options of a question, each with its label.
 */
class QuestPageImgListAdapter(layoutResId: Int) : BaseQuickAdapter<SelectImgBean, BaseViewHolder>(layoutResId) {
    override fun convert(holder: BaseViewHolder, item: SelectImgBean) {
        holder.setText(R.id.item_title, item.option)
        // The shared layout's content text is always hidden, because these options carry only a
        // label and a picture.
        holder.setGone(R.id.item_content, true)
        Glide.with(context).load(item.imgUrl).into(holder.getView<ImageView>(R.id.item_img))
    }
}
