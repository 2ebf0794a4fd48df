package com.example.open_main.bean

data class StudentShareBean(
    val code: Int = 0,
    val data: Data = Data()
) {
    /**
     * The page a student shares: its title, text, picture and address.
     */
    data class Data(
        val title: String = "",
        val content: String = "",
        val image: String = "",
        val url: String = ""
    )
}
