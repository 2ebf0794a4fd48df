package com.example.open_main.bean

/**
 * Details of a paper before it starts. Exam and homework replies carry the values at the top of
 * data, practice replies inside paper. Data has no defaults, so Gson leaves a missing paper null
 * and the screen falls back to the top-level values.
 */
data class TestInfoBean(
    val data: Data
) {
    data class Data(
        val name: String,
        val minuteTime: Int,
        val topicsNum: Int,
        val totalScore: Int,
        val number: Int,
        val illustrate: String,
        val type: Int,
        val previewSeconds: Int,
        val passRate: String,
        val paperId: Long,
        val classificationFourId: Int,
        val examId: Long,
        val schoolId: Long,
        val stageDetailId: Long,
        val paper: Paper
    )

    data class Paper(
        val name: String = "",
        val minuteTime: Int = 0,
        val topicsNum: Int = 0,
        val totalScore: Int = 0,
        val illustrate: String = "",
        val type: Int = 0,
        val previewSeconds: Int = 0,
        val passRate: String = ""
    )
}
