/*
 * Models a ranking response: a status code and message wrap Data, whose list holds StudentRank
 * entries alongside a count.
 */
package com.example.open_main.bean

data class TopNumBean(
    val code: Int,
    val data: Data,
    val msg: String
) {
    data class Data(
        val count: Int,
        val list: List<StudentRank>,
        val pageIndex: Any,
        val pageSize: Any
    )
    /**
     * Only the avatar, score, number, sort, ID, name and avgTimeName fields are typed; the rest
     * are Any, so callers must cast before use.
     */
    data class StudentRank(
        val avatar: String,
        val avgScore: Double,
        val avgTime: Any,
        val classificationFourId: Any,
        val classificationFourName: Any,
        val countNumber: Any,
        val createTime: Any,
        val number: Int,
        val paperId: Any,
        val paperName: Any,
        val passNumber: Any,
        val passScore: Any,
        val score: Double,
        val sortId: Int,
        val studentId: Long,
        val studentName: String,
        val totalScore: Any,
        val avgTimeName:String
    )
}
