/*
 * Binds each new-user course to a row. The name goes into tv_course and videoUrl goes into the
 * JzvdStd player. The player's poster image is loaded from imgUrl with Glide.
 */
package com.example.open_main.adapter

import cn.jzvd.JzvdStd

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.main.R
import com.example.open_main.bean.NewUserBean

class NewbiesCourseAdapter :
    BaseQuickAdapter<NewUserBean.Data, BaseViewHolder>(R.layout.item_newbies_course) {

    override fun convert(holder: BaseViewHolder, item: NewUserBean.Data) {
        holder.setText(R.id.tv_course, item.name)

        val mIvPlay = holder.getView<JzvdStd>(R.id.iv_play)
        mIvPlay.setUp(item.videoUrl, "", 0)
        Glide.with(context).load(item.imgUrl).into(mIvPlay.posterImageView)

    }

}
