/*
 * Binds each passed user to a list row: Glide loads avatar into user_ico and realname fills
 * user_name.
 */
package com.example.open_main.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.main.R
import com.example.open_main.bean.ExamPassListBean

class ExamPassListAdapter(val layoutres: Int) :
    BaseQuickAdapter<ExamPassListBean.PassList, BaseViewHolder>(layoutres) {
    override fun convert(holder: BaseViewHolder, item: ExamPassListBean.PassList) {
        // Glide clears any earlier request on user_ico before loading, so a recycled row does not
        // keep a previous avatar.
        Glide.with(context)
            .load(item.avatar)
            .into(holder.getView<ImageView>(R.id.user_ico))

        holder.setText(R.id.user_name, item.realname)
    }

}
