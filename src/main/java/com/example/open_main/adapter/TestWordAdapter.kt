package com.example.open_main.adapter

import com.example.common.bean.TestQuestionThreeVO

/**
 * The word and sentence cards of TestWordPageAdapter as one scrolling list: each card plays its
 * audio, records the student and shows the score.
 */
class TestWordAdapter : TestWordPageAdapter() {

    @JvmName("getItemList")
    fun getData(): MutableList<TestQuestionThreeVO> = data
}
