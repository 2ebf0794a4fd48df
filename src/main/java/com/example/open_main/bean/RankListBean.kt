/*
 * Holds a ranking list; each Datum carries sortId, the student's name and avatar, a score and a
 * paper name.
 */
package com.example.open_main.bean

data class RankListBean(
    val data: Data = Data()
) {
    data class Data(
        val datums: List<Datum> = listOf()
    )

    data class Datum(
        val sortId: Int = 0,
        val studentName: String = "",
        val avatar: String = "",
        val score: Double = 0.0,
        val paperName: String = ""
    )
}
