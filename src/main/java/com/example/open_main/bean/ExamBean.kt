package com.example.open_main.bean

data class ExamBean(
    val code: Int = 0,
    val data: Data = Data(),
    val msg: String = ""
) {
    data class Data(
        val list: List<Examination>? = null
    )

    class Examination
}
