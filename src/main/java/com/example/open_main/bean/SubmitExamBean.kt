package com.example.open_main.bean

/**
 * Body of saveExamPaper: one Record per small question.
 */
data class SubmitExamBean(
    val examId: Long,
    val number: Int,
    val paperId: Long,
    val records: List<Record>,
    val schoolId: Long,
    val stageId: Long
) {
    /**
     * ownerAnswer is the recording URL and testQuestionThreeId the small question's id.
     */
    data class Record(
        val fraction: String,
        val ownerAnswer: String,
        val standardAnswer: String,
        val score: Int,
        val testQuestionOneId: Long,
        val testQuestionThreeId: Long,
        val topicType: String,
        val type: Int
    )
}
