package com.example.open_main.bean

/**
 * Body of saveHomeWorkTestPaper. Each Record starts empty and is filled field by field.
 */
data class SaveHomeWorkBean(
    val homeworkId: Long,
    val records: List<Record>,
    val answerTime: String
) {
    /**
     * pass is 2 for a right answer and 1 otherwise; answer is the text or the recording URL.
     */
    data class Record(
        var answer: String = "",
        var pass: Int = 0,
        var score: Double = 0.0,
        var subjectSubId: Long = 0,
        var fraction: String = "",
        var type: String = "",
        var topicType: String = "",
        var testResult: String = ""
    )
}
