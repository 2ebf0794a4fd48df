/*
 * Models a response carrying a status code, a message text and a Data payload that groups
 * MessageBean items with their shared message type and unread count.
 */
package com.example.open_main.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class SingleMessageListBean(
    val code: Int,
    val data: Data,
    val msg: String
) {
    data class Data(
        val `data`: List<MessageBean>,
        val msgType: Int,
        val msgTypeName: String,
        val noRead: Int
    )

    /**
     * Implements MultiItemEntity so that a multi-type list adapter can choose each row's layout
     * from itemType. That value has no default, so whoever builds a MessageBean must supply it.
     */
    data class MessageBean(
        val sendTimeStringSystem: String,
        val sendTimeShow: String,
        val inviteStatus: Int,
        val avatar: String,
        val createTime: String,
        val getMsgCountType: Int,
        val getMsgUserType: Int,
        val msgContent: String,
        val msgId: Int,
        val msgName: String,
        val msgStatus: Int,
        val msgTitle: String,
        val msgType: Int,
        val msgTypeName: String,
        val sendTimeString: String,
        val sendTime: String,
        val studentId: Long,
        val studentMsgStatus: Int,
        override val itemType: Int
    ):MultiItemEntity
}
