package com.example.open_main.bean

data class GrowRecordBean(
    val code: Int = 0,
    val data: Data = Data()
) {
    /**
     * list is null when the month has no record.
     */
    data class Data(
        val fixNum: Int = 0,
        val avgScore: Double = 0.0,
        val avgTime: Double = 0.0,
        val studentName: String = "",
        val list: List<GrowRecord>? = null
    )

    /**
     * endTime is "yyyy-MM-dd HH:mm:ss".
     */
    data class GrowRecord(
        val endTime: String = "",
        val avgScore: Double = 0.0
    )
}
