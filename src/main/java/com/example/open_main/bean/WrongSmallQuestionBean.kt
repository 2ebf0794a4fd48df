/*
 * Reply of a code and a mutable list of question items.
 */
package com.example.open_main.bean

import com.example.common.bean.TestQuestionThreeVO

data class WrongSmallQuestionBean(
    val code: Int = 0,
    val data: MutableList<TestQuestionThreeVO> = mutableListOf()
)
