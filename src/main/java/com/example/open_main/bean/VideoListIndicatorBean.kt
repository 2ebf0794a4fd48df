package com.example.open_main.bean

/**
 * One tab of a page indicator: indicatorname is its label.
 */
data class VideoListIndicatorBean(
    val indicatorname: String,
    val type: Int
)
