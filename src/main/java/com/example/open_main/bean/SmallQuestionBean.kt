/*
 * Models a paged response whose Data holds a count and a TestQuestionThreeVO list. Its pageIndex
 * and pageSize are typed Any, so they must be cast before use.
 */
package com.example.open_main.bean

import com.example.common.bean.TestQuestionThreeVO

data class SmallQuestionBean(
    val code: Int,
    val `data`: Data,
    val msg: String
) {
    data class Data(
        val count: Int,
        val list: List<TestQuestionThreeVO>,
        val pageIndex: Any,
        val pageSize: Any
    )
}
