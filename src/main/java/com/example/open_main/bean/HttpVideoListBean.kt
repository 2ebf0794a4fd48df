package com.example.open_main.bean

/**
 * code arrives as text and is compared with "200".
 */
data class HttpVideoListBean(
    val code: String = "",
    val data: Data = Data()
) {
    data class Data(
        val list: List<VideoListBean> = listOf()
    )
}
