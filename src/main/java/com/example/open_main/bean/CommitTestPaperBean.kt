/*
 * Groups per-question records under a paper with a count and a nullable classification id; paperId
 * is the only mutable outer field and defaults to empty.
 */
package com.example.open_main.bean

data class CommitTestPaperBean(
    val classificationFourId: Int?,
    val number: Int,
    val records: List<Record>,
    var paperId: String = ""
) {
    /**
     * Answer, score and time values are kept as strings; only the two question ids and type are
     * integers.
     */
    data class Record(
        var answerTime:  String = "",
        var fraction:  String = "",
        var ownerAnswer:  String = "",
        var standardAnswer:  String = "",
        var testQuestionOneId: Int = 0,
        var testQuestionThreeId: Int = 0,
        var topicType: String = "",
        var type: Int = 0,
        var score :String =""
    )
}
