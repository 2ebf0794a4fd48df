/*
 * Holds one student's avatar, real name and the exam status text to show.
 */
package com.example.open_main.bean

data class ExamPassInfoBean(
    val code: Int = 0,
    val data: Data = Data()
) {
    data class Data(
        val avatar: String = "",
        val realname: String = "",
        val examStatusName: String = ""
    )
}
