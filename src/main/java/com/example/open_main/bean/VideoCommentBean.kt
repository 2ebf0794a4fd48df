package com.example.open_main.bean

data class VideoCommentBean(
    val code: Int = 0,
    val data: Data = Data()
) {
    data class Data(
        val list: List<CommentBean> = listOf()
    )

    class CommentBean
}
