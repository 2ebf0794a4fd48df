package com.example.open_main.bean

/**
 * One course of the video list.
 */
data class VideoListBean(
    val id: Int = 0,
    val tutorialName: String = "",
    val createName: String = "",
    val titlePicUrl: String = "",
    val isSync: String = "0",
    val periodNum: Int = 0,
    val commentNum: Int = 0,
    val videoUrl: String = ""
)
