/*
 * Chat rows whose layout follows itemType: 0 the greeting, 1 the student's message, 2 a reply.
 * Every row shows its text. Only greeting rows also build a tappable line per suggested question,
 * and each tap posts that question's title as the message to send.
 */
package com.example.open_main.adapter

import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.common.util.Event
import com.example.main.R
import com.example.open_main.bean.ServiceTipsBean
import org.greenrobot.eventbus.EventBus

/**
 * Chat rows: the greeting with its suggested questions (itemType 0; a tapped question is sent as
 * Event.SendSerViceMsg), the student's messages (1) and the replies (2).
 */
class CustomerServiceAdapter : BaseMultiItemQuickAdapter<ServiceTipsBean.Data, BaseViewHolder>() {

    init {
        addItemType(0, R.layout.item_service_tips)
        addItemType(1, R.layout.item_service_user)
        addItemType(2, R.layout.item_service_reply)
    }

    override fun convert(holder: BaseViewHolder, item: ServiceTipsBean.Data) {
        holder.setText(R.id.item_title, item.text)
        // Only the greeting layout has item_tips, so user and reply rows stop after their text.
        if (item.itemType == 0) {
            val tips = holder.getView<LinearLayout>(R.id.item_tips)
            // A recycled holder keeps the lines from its last bind, so without this the
            // suggestions would pile up on every rebind.
            tips.removeAllViews()
            item.list.forEach { tip ->
                tips.addView(TextView(context).apply {
                    text = tip.msgTitle
                    setTextColor(context.resources.getColor(R.color.color_44A6FF))
                    // setPadding takes pixels, so the 16 above each line is not scaled by screen
                    // density.
                    setPadding(0, 16, 0, 0)
                    setOnClickListener { EventBus.getDefault().post(Event.SendSerViceMsg(tip.msgTitle)) }
                })
            }
        }
    }
}
