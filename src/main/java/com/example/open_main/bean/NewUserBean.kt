package com.example.open_main.bean

data class NewUserBean(
    val data: List<Data> = listOf()
) {
    /**
     * One tutorial video with its title and cover image.
     */
    data class Data(
        val name: String = "",
        val videoUrl: String = "",
        val imgUrl: String = ""
    )
}
