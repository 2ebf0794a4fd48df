package com.example.open_main.bean

/**
 * code arrives as text and is compared with "200".
 */
data class GradeListBean(
    val code: String = "",
    val data: List<Data> = listOf()
) {
    /**
     * The textbook and grade lists of the video screen fill id and name; the exam sign-up grade
     * list fills gradeId and gradeName.
     */
    data class Data(
        val id: Int = 0,
        val name: String = "",
        val gradeId: Long = 0,
        val gradeName: String = ""
    )
}
