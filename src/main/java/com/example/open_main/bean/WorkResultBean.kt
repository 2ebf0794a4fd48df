package com.example.open_main.bean

import com.example.common.bean.QuestionListBean
import com.google.gson.annotations.SerializedName

data class WorkResultBean(
    val data: Data = Data()
) {
    /**
     * isPass() is 1 when the homework missed the teacher's requirement and 2 when it is done.
     */
    data class Data(
        val assignType: Int = 0,
        val assignClassesId: Long = 0,
        @SerializedName("isPass")
        private val pass: Int = 0,
        val score: Double = 0.0,
        val answerTimeName: String = "",
        val wrongCount: Int = 0,
        val quests: List<QuestionListBean> = listOf()
    ) {
        fun isPass(): Int {
            return pass
        }
    }
}
