package com.example.open_main.bean

data class OrderBean(
    val code: Int = 0,
    val data: Data = Data()
) {
    /**
     * What the payment share shows: a title, a text, an image and the payment address.
     */
    data class Data(
        val title: String = "",
        val content: String = "",
        val image: String = "",
        val payUrl: String = ""
    )
}
