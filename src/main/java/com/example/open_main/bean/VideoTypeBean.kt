/*
 * Wraps a response code, a message and a list of categories, each with an id, name, creation time
 * and status.
 */
package com.example.open_main.bean

/**
 * @Description: 课程分类的数据类
 */
data class VideoTypeBean(
    val code: String,
    val data: List<Data>,
    val msg: String
) {
    data class Data(
        val categoryName: String,
        val createTime: String,
        val id: String,
        val status: String
    )
}
