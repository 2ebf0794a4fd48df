/*
 * Reply of a code and a list of entries, each an id and name.
 */
package com.example.open_main.bean

data class WrongBigQuestionBean(
    val code: Int = 0,
    val data: List<Data> = listOf()
) {
    data class Data(
        val id: Int = 0,
        val name: String = ""
    )
}
