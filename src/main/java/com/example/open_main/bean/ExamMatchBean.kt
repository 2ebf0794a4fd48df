package com.example.open_main.bean

data class ExamMatchBean(
    val code: Int = 0,
    val data: Data = Data(),
    val msg: String = ""
) {
    data class Data(
        val list: List<DataList> = listOf()
    )

    data class DataList(
        val examStatus: Int = 0
    )
}
