/*
 * Holds a list of records, each with a name, a score with its totalScore, answerTimeName and
 * createTime.
 */
package com.example.open_main.bean

data class RecordListBean(
    val code: Int = 0,
    val data: List<Data> = listOf()
) {
    data class Data(
        val name: String = "",
        val score: Double = 0.0,
        val totalScore: Double = 0.0,
        val answerTimeName: String = "",
        val createTime: String = ""
    )
}
