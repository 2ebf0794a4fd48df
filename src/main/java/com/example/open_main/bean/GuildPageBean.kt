package com.example.open_main.bean

/**
 * One page of the first-start guide: showBtn is true only on the last page, which shows the enter
 * button instead of the page dots and the skip button.
 */
data class GuildPageBean(
    val imgSrc: Int,
    val titleText: String,
    val contentText: String,
    val indexSrc: Int,
    val showBtn: Boolean = false
)
