package com.example.open_main.bean

data class NotReadTagBean(
    val code: Int = 0,
    val data: Data = Data()
) {
    /**
     * isNoRead 1 means nothing is unread.
     */
    data class Data(
        val isNoRead: Int = 0
    )
}
