package com.example.open_main.bean

data class SelfRankBean(
    val data: Data = Data()
) {
    /**
     * The student's own line of a paper's ranking.
     */
    data class Data(
        val sortId: Int = 0,
        val avatar: String = "",
        val studentName: String = "",
        val paperName: String = "",
        val score: Double = 0.0
    )
}
