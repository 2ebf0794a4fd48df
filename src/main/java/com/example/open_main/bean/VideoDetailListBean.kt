/*
 * Models a paged response with a status code, a message and a Data holding a total count and a
 * mutable list of VideoDetail entries. Each entry carries fields read from the response plus two
 * view flags.
 */
package com.example.open_main.bean

data class VideoDetailListBean(
    val code: Int,
    val data: Data,
    val msg: String
) {
    data class Data(
        val count: Int,
        val list: MutableList<VideoDetail>,
        val pageIndex: Any,
        val pageSize: Any
    )

    data class VideoDetail(
        var isShowColor: Boolean = false,
        var isSelected: Boolean = false,
        val categoryId: Any,
        val categoryName: Any,
        val createName: String,
        val createTime: String,
        val createUser: Long,
        val id: Int,
        val isPaid: Int,
        val periodName: String,
        val price: Double,
        val status: Int,
        val tutorialId: Int,
        val tutorialName: String,
        val version: String,
        val times: String,
        val videoUrl: String,
        val content: String
    )
}
