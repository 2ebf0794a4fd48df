/*
 * Binds one message category per row and turns a tap into a screen launch chosen by that row's
 * msgType. The click listener reads the adapter's current data list at the tapped position, so it
 * always follows the list most recently set.
 */
package com.example.open_main.adapter

import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.main.R
import com.example.open_main.activity.MessageOfClassActivity
import com.example.open_main.activity.MessageOfNotifyActivity
import com.example.open_main.activity.MessageOfSystemActivity
import com.example.open_main.activity.MessageOfTaskActivity
import com.example.open_main.bean.MessageListBean

/**
 * The message centre's category rows; a tap opens the screen of that category's messages.
 */
class MessageCenterAdapter :
    BaseQuickAdapter<MessageListBean.Data, BaseViewHolder>(R.layout.item_message_center) {

    init {
        setOnItemClickListener { _, _, position ->
            val screen = when (data[position].msgType) {
                1 -> MessageOfNotifyActivity::class.java
                2 -> MessageOfSystemActivity::class.java
                3 -> MessageOfClassActivity::class.java
                else -> MessageOfTaskActivity::class.java
            }
            // The Intent carries no extras, so the opened screen has to load its messages itself.
            context.startActivity(Intent(context, screen))
        }
    }

    override fun convert(holder: BaseViewHolder, item: MessageListBean.Data) {
        Glide.with(context).load(item.icon).placeholder(R.drawable.ph_icon)
            .into(holder.getView<ImageView>(R.id.item_img))
        holder.setText(R.id.item_title, item.msgTypeName)
        holder.setText(R.id.item_content, item.lastMsgTitle)
        holder.setText(R.id.item_time, item.lastTime)
        holder.setText(R.id.item_action, item.noRead.toString())
        // The count text is always written, but the badge shows only when noRead is positive: 0
        // hides it, while 3 shows "3".
        holder.getView<View>(R.id.item_action).visibility =
            if (item.noRead > 0) View.VISIBLE else View.GONE
    }
}
