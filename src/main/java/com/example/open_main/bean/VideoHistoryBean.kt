/*
 * Models a response with a code, a message and a Data of four strings: category, edition, grade
 * and subject.
 */
package com.example.open_main.bean

data class VideoHistoryBean(
    val code: Int,
    val data: Data,
    val msg: String
) {
    data class Data(
        val category: String,
        val edition: String,
        val grade: String,
        val subject: String
    )
}
