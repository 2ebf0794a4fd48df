package com.example.open_main.bean

/**
 * One picture option of a question with its label.
 */
data class SelectImgBean(
    val imgUrl: String,
    val option: String
)
