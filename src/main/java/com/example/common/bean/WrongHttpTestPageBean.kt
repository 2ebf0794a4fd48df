package com.example.common.bean

/**
 * A wrong question opened again: data is one big question.
 */
data class WrongHttpTestPageBean(
    val data: QuestionListBean = QuestionListBean()
)
