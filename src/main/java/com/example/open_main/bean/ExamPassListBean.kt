/*
 * Holds a list of people, each given only by avatar address and real name.
 */
package com.example.open_main.bean

data class ExamPassListBean(
    val code: Int = 0,
    val data: Data = Data()
) {
    data class Data(
        val list: List<PassList> = listOf()
    )

    data class PassList(
        val avatar: String = "",
        val realname: String = ""
    )
}
