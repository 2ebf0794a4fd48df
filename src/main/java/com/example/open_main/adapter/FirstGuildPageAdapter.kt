/*
 * Binds guide pages from GuildPageBean: a main image, two titles and a page-dot image. showBtn
 * chooses between an enter button and the dot plus skip button. The skip button, and a background
 * tap on the page at index 2, both route to /login/LoginActivity through ARouter.
 */
package com.example.open_main.adapter

import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.main.R
import com.example.open_main.bean.GuildPageBean

class FirstGuildPageAdapter(val layoutres: Int) :
    BaseQuickAdapter<GuildPageBean, BaseViewHolder>(layoutres) {
    override fun convert(holder: BaseViewHolder, item: GuildPageBean) {
        // The two branches set opposite visibility for the same three views, so every bind resets
        // all of them and a reused page never keeps the other state.
        if(item.showBtn){
            holder.setVisible(R.id.btn_enter,true)
            holder.setVisible(R.id.point,false)
            holder.setVisible(R.id.jump_btn,false)
        }else{
            holder.setVisible(R.id.btn_enter,false)
            holder.setVisible(R.id.point,true)
            holder.setVisible(R.id.jump_btn,true)
        }
        holder.setImageResource(R.id.img_src,item.imgSrc)
        holder.setText(R.id.big_title,item.titleText)
        holder.setText(R.id.small_title,item.contentText)
        holder.setImageResource(R.id.point,item.indexSrc)
        holder.getView<TextView>(R.id.jump_btn).setOnClickListener {
            ARouter.getInstance().build("/login/LoginActivity").navigation()
        }
        // only the last guide page opens the login screen
        holder.getView<RelativeLayout>(R.id.grade_bg).setOnClickListener {
            // indexOf returns the first equal item, so this matches only the third entry in data.
            if(data.indexOf(item) == 2) {
                ARouter.getInstance().build("/login/LoginActivity").navigation()
            }
        }

    }


}
