package com.example.common.view.video

/**
 * 一集视频：地址和名称
 */
data class AGEpsodeEntity(val videoUrl: String, val videoName: String)
