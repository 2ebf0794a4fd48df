/*
 * Fills each row with send time, title and content, and shows the invitation block only for
 * itemType 2. Inside that block, inviteStatus picks between the accept and reject buttons and a
 * status label. Answers go through a presenter passed in with setMessageOfNotifyPresent, which has
 * to happen before the user taps.
 */
package com.example.open_main.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.main.R
import com.example.open_main.bean.SingleMessageListBean
import com.example.open_main.presenter.MessageOfNotifyPresent

/**
 * Class messages. A class invitation (itemType 2) still open (inviteStatus 0) offers accept and
 * reject, which answer it through the screen's presenter (1 joins, 2 rejects).
 */
class MessageOfClassAdapter :
    BaseQuickAdapter<SingleMessageListBean.MessageBean, BaseViewHolder>(R.layout.item_message_of_class) {

    /**
     * Stays null until set, and while it is null the safe calls below silently drop accept and
     * reject taps.
     */
    private var messageOfNotifyPresent: MessageOfNotifyPresent? = null

    fun setMessageOfNotifyPresent(messageOfNotifyPresent: MessageOfNotifyPresent) {
        this.messageOfNotifyPresent = messageOfNotifyPresent
    }

    override fun convert(holder: BaseViewHolder, item: SingleMessageListBean.MessageBean) {
        holder.setText(R.id.send_time, item.sendTimeShow)
        holder.setText(R.id.title, item.msgTitle)
        holder.setText(R.id.content, item.msgContent)
        val isInvite = item.itemType == 2
        holder.getView<View>(R.id.invite_layout).visibility = if (isInvite) View.VISIBLE else View.GONE
        val open = item.inviteStatus == 0
        holder.getView<View>(R.id.accept).visibility = if (open) View.VISIBLE else View.GONE
        holder.getView<View>(R.id.reject).visibility = if (open) View.VISIBLE else View.GONE
        // Status 1 reads 已同意, status 2 reads 已拒绝, and any other value, including the open 0,
        // leaves the label blank.
        holder.setText(R.id.invite_status, if (item.inviteStatus == 1) "已同意" else if (item.inviteStatus == 2) "已拒绝" else "")
        // Listeners are set again on every bind so a recycled view answers for the current row's
        // msgId. Nothing here changes inviteStatus after a tap, so the buttons stay until the data
        // is bound again.
        holder.getView<View>(R.id.accept).setOnClickListener {
            messageOfNotifyPresent?.alowOrreject(item.msgId.toString(), 1)
        }
        holder.getView<View>(R.id.reject).setOnClickListener {
            messageOfNotifyPresent?.alowOrreject(item.msgId.toString(), 2)
        }
    }
}
