package com.example.open_main.bean

import com.example.common.bean.TestQuestionThreeVO

/**
 * data maps each topicType to its small questions.
 */
data class HomeWorkSmallBean(
    val code: Int = 0,
    val data: Map<String, List<TestQuestionThreeVO>> = mapOf()
)
