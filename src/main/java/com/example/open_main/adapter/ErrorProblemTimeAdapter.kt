/*
 * Renders selectable time-range chips whose styling follows each item's isSelected flag. A tap
 * marks as selected every item whose showStr equals the tapped one and clears the rest. It then
 * posts the tapped item's dateType on the EventBus and rebinds the whole list so the styling
 * matches.
 */
package com.example.open_main.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.common.util.Event
import com.example.main.R
import com.example.open_main.bean.ErrorProblemTypeBean
import org.greenrobot.eventbus.EventBus

class ErrorProblemTimeAdapter(val layoutres:Int) :
    BaseQuickAdapter<ErrorProblemTypeBean, BaseViewHolder>(layoutres) {
    override fun convert(holder: BaseViewHolder, item: ErrorProblemTypeBean) {
        holder.setText(R.id.time_type,item.showStr)
        if(item.isSelected){
            // Hex ARGB literals above the Int range are Long in Kotlin, so toInt keeps the same
            // bits as a negative Int color.
            holder.setTextColor(R.id.time_type, 0xFF44A6FF.toInt())
            holder.setBackgroundResource(R.id.time_type,R.drawable.corner_tran_blue_15)
        }else{
            holder.setTextColor(R.id.time_type,0xFF9A9A9A.toInt())
            holder.setBackgroundResource(R.id.time_type,R.drawable.corner_gray_15)
        }
        holder.getView<TextView>(R.id.time_type).setOnClickListener {
            data.forEach {
                run {
                    it.isSelected = it.showStr == item.showStr
                }
            }
            EventBus.getDefault().post(Event.ErrorDateSelect(item.dateType))
            notifyDataSetChanged()
        }
    }

}
