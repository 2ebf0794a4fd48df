/*
 * Holds a test's summary counts, score and timing plus one entry per question; the question list
 * alone has no default, so every construction must pass it.
 */
package com.example.open_main.bean

data class CommitTestEditBean(
    val correctNum: Int = 0,
    val secondsAnswer: Int = 0,
    val testPaperId: Int = 0,
    val testQuestionThreeList: List<TestQuestionThree>,
    val testScore: Double = 0.0,
    val testType: Int = 0,
    val wrongNum: Int = 0
) {
    /**
     * All fields are var, so an entry can be filled in after it is created.
     */
    data class TestQuestionThree(
        var correctType: Int = 0,
        var studentAnswers: String = "",
        var studentFraction: Double = 0.0,
        var studentMp3Url: String = "",
        var testQuestionThreeId: Int = 0,
        var testQuestionType:Int =0,
        var testQuestionOneId:Int =0
    )
}
