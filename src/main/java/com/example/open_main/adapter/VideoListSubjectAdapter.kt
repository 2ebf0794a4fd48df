/*
 * Lists subjects with two row layouts chosen by itemType, 0 for selected and 1 for normal. A tap
 * marks the tapped item 0 and every other item 1, posts SelectSubJect with the item's id on
 * EventBus, and then redraws the list.
 */
package com.example.open_main.adapter

import android.annotation.SuppressLint
import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.common.util.Event
import com.example.main.R
import com.example.open_main.bean.SubjectBean
import org.greenrobot.eventbus.EventBus

class VideoListSubjectAdapter:
    BaseMultiItemQuickAdapter<SubjectBean, BaseViewHolder>() {

    init {
        addItemType(0, R.layout.item_video_list_subject_sel)
        addItemType(1, R.layout.item_video_list_subject_nor)

    }


    @SuppressLint("NotifyDataSetChanged")
    override fun convert(holder: BaseViewHolder, item: SubjectBean) {

        holder.setText(R.id.name,item.name)
        // The click listener is rebound on every convert, so it always refers to the item this row
        // currently shows.
        holder.getView<RelativeLayout>(R.id.jump_layout).setOnClickListener {
            data.forEach {
                // This uses SubjectBean equality, so any other entry equal to the tapped one is
                // also marked selected and posts its own event.
                if(it == item){
                    //发送选择的专题
                    EventBus.getDefault().post(Event.SelectSubJect(item.id))
                    it.itemType = 0
                }else{
                    it.itemType = 1
                }
            }
            // A full refresh is used because the tap can change the row type of any item in the
            // list.
            this.notifyDataSetChanged()
        }

    }


}
