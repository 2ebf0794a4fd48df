/*
 * Holds a response code, a message and a list of subject entries, each one a nested Data record.
 */
package com.example.open_main.bean

/**
 * @Description: 视频课程分类的数据类
 */
data class VideoSubjectBean(
    val code: String,
    val data: List<Data>,
    val msg: String
) {
    /**
     * The three user fields are typed Any, so they accept values of any type.
     */
    data class Data(
        val status: String,
        val subjectId: String,
        val subjectName: String,
        val createTime: String,
        val createUser: Any,
        val deleteTime: String,
        val deleteUser: Any,
        val upadteUser: Any,
        val updateTime: String,
        val version: String
    )
}
