package com.example.open_main.bean

data class ExciseResultBean(
    val code: Int = 0,
    val data: Data = Data()
) {
    /**
     * score and totalScore are Float, so score / totalScore is the ratio the wave view fills.
     */
    data class Data(
        val score: Float = 0f,
        val passNumber: Int = 0,
        val countNumber: Int = 0,
        val avgScore: Float = 0f,
        val totalScore: Float = 0f
    )
}
