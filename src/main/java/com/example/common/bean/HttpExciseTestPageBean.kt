package com.example.common.bean

/**
 * A practice paper or its analysis: data.datums holds the big questions.
 */
data class HttpExciseTestPageBean(
    val code: Int = 0,
    val data: Data = Data()
) {
    data class Data(
        val datums: MutableList<QuestionListBean> = mutableListOf()
    )
}
