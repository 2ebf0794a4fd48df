package com.example.common.bean

/**
 * A homework, exam or man-machine paper: data is the list of big questions itself.
 */
data class HttpTestPageBean(
    val data: MutableList<QuestionListBean> = mutableListOf()
)
