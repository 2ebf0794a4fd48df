package com.example.open_main.bean

data class ExamMatchBean(
    val code: Int = 0,
    val data: Data = Data(),
    val msg: String = ""
) {
    data class Data(
        val list: List<DataList> = listOf()
    )

    /** One stage of an exam; examStatus 0 not signed up, 1 signed up, 2 passed, 3 not passed, 4 not paid. */
    data class DataList(
        val examStatus: Int = 0,
        val examStatusName: String = "",
        val stageDetailId: Long = 0,
        val stageName: String = "",
        val matchRegistrationMoney: Double = 0.0,
        val startTime: String = "",
        val endTime: String = ""
    )
}
