package com.example.open_main.bean

/**
 * Payload of a push message. context is the message text; classesId is set only on class
 * invitations.
 */
data class MessagePushBean(
    val type: Int = 0,
    val title: String = "",
    val context: String = "",
    val classesId: String? = null
)
