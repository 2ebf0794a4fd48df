package com.example.open_main.bean

data class UserHomeAnalyseBean(
    val code: Int = 0,
    val data: Data = Data()
) {
    /**
     * content is the written analysis shown under the numbers.
     */
    data class Data(
        val passCount: Int = 0,
        val wrongCount: Int = 0,
        val allScore: Double = 0.0,
        val avgScore: Double = 0.0,
        val content: String = ""
    )
}
