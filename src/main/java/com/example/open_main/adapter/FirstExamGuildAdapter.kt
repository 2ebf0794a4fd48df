/*
 * Shows one image per FirstExamContentBean. A tap posts JumpToNextOrExit on the EventBus with that
 * item's position in data.
 */
package com.example.open_main.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.main.R
import com.example.open_main.bean.FirstExamContentBean
import com.example.open_main.util.Event
import org.greenrobot.eventbus.EventBus

class FirstExamGuildAdapter(val layoutres: Int) :
    BaseQuickAdapter<FirstExamContentBean, BaseViewHolder>(layoutres) {
    override fun convert(holder: BaseViewHolder, item: FirstExamContentBean) {
        holder.setImageResource(R.id.content,item.imgSrc)
        holder.getView<ImageView>(R.id.content).setOnClickListener {
            // indexOf runs at tap time and returns the first equal element, so equal beans share
            // one index and an item no longer in data yields -1.
            EventBus.getDefault().post(Event.JumpToNextOrExit(data.indexOf(item)))
        }
    }
}
