/*
 * Shows notification messages as list rows, copying each item's send time, title and content into
 * the item_message_of_notify layout.
 */
package com.example.open_teach.massage.adapters

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.main.R
import com.example.open_main.bean.SingleMessageListBean

class MessageOfNotifyAdapter: BaseQuickAdapter<SingleMessageListBean.MessageBean, BaseViewHolder>(R.layout.item_message_of_notify) {
    /**
     * BaseQuickAdapter calls this for each bound row, so the layout must contain all three ids.
     */
    override fun convert(holder: BaseViewHolder, item: SingleMessageListBean.MessageBean) {
        holder.setText(R.id.send_time, item.sendTimeShow)
        holder.setText(R.id.title, item.msgTitle)
        holder.setText(R.id.content, item.msgContent)
    }
}
