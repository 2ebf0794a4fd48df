package com.example.open_main.bean

data class SelfBean(
    val code: Int = 0,
    val data: Data = Data()
) {
    /**
     * The student's own line of the overall ranking.
     */
    data class Data(
        val sortId: Int = 0,
        val avatar: String = "",
        val studentName: String = "",
        val score: Double = 0.0,
        val avgScore: Double = 0.0,
        val avgTimeName: String = ""
    )
}
