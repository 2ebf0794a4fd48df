package com.example.open_main.bean

data class MessageListBean(
    val code: Int = 0,
    val data: List<Data> = listOf()
) {
    /** One message category of the message centre: its type, name, icon, unread count and latest message. */
    data class Data(
        val msgType: Int = 0,
        val msgTypeName: String = "",
        val icon: String = "",
        val noRead: Int = 0,
        val lastMsgTitle: String = "",
        val lastTime: String = ""
    )
}
