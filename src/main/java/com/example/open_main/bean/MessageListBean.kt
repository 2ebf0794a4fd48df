package com.example.open_main.bean

data class MessageListBean(
    val code: Int = 0,
    val data: List<Data> = listOf()
) {
    class Data
}
