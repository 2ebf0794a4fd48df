/*
 * Binds one student per row: the real name, "学号：" followed by the student number, and the photo
 * loaded through Glide. Rows handle no taps.
 */
package com.example.open_main.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.main.R
import com.example.open_main.bean.ClassMemberBean

/**
 * The class's students: photo, name in the class and student number.
 */
class ClassMemberAdapter(layoutResId: Int) : BaseQuickAdapter<ClassMemberBean.Student, BaseViewHolder>(layoutResId) {
    override fun convert(holder: BaseViewHolder, item: ClassMemberBean.Student) {
        holder.setText(R.id.item_title, item.realname)
        holder.setText(R.id.item_content, "学号：${item.studentNo}")
        // ph_avatar shows until Glide has loaded the avatar.
        Glide.with(context).load(item.avatar).placeholder(R.drawable.ph_avatar).into(holder.getView<ImageView>(R.id.item_img))
    }
}
