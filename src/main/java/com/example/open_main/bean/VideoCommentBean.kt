/*
 * Parsed reply listing a video's comments, each with its text, the student's name and avatar, and
 * its creation time.
 */
package com.example.open_main.bean

data class VideoCommentBean(
    val code: Int = 0,
    val data: Data = Data()
) {
    data class Data(
        val list: List<CommentBean> = listOf()
    )

    data class CommentBean(
        val content: String = "",
        val studentName: String = "",
        val avatar: String = "",
        val createTime: String = ""
    )
}
