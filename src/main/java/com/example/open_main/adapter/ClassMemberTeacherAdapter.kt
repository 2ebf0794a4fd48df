/*
 * Binds one teacher per row: the real name, the mobile number as plain text, and the photo loaded
 * through Glide. Rows handle no taps.
 */
package com.example.open_main.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.main.R
import com.example.open_main.bean.ClassMemberBean

/**
 * The class's teacher: photo, name and phone.
 */
class ClassMemberTeacherAdapter(layoutResId: Int) : BaseQuickAdapter<ClassMemberBean.Teacher, BaseViewHolder>(layoutResId) {
    override fun convert(holder: BaseViewHolder, item: ClassMemberBean.Teacher) {
        holder.setText(R.id.item_title, item.realname)
        holder.setText(R.id.item_content, item.mobile)
        // ph_avatar shows until Glide has loaded the avatar.
        Glide.with(context).load(item.avatar).placeholder(R.drawable.ph_avatar).into(holder.getView<ImageView>(R.id.item_img))
    }
}
