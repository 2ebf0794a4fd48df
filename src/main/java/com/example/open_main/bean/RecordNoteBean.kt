/*
 * Holds a Gson-mapped response: a status code and message wrap a Data page, whose count, pageIndex
 * and pageSize describe the paging and whose list holds one Datum per record, with paper, score,
 * pass and timing fields.
 */
package com.example.open_main.bean

import com.google.gson.annotations.SerializedName

data class RecordNoteBean(
    val code: Int,
    val data: Data,
    val msg: String
) {
    data class Data(
        val count: Int,
        val pageIndex: Int,
        val pageSize: Int,
        @SerializedName(value = "datums", alternate = ["list"])
        val datums: List<Datum>
    )

    data class Datum(
        val create_date: Long,
        val id: String,
        val isPass: Int,
        val testPaperId: String,
        val testPaperName: String,
        val testScore: Double,
        val avgScore: Any,
        val avgTime: Int,
        val classificationFourId: Int,
        val classificationFourName: String,
        val countNumber: Any,
        val createTime: String,
        val number: Int,
        val paperId: Long,
        val paperName: String,
        val passNumber: Any,
        val passScore: Any,
        val score: Float,
        val sortId: Any,
        val studentId: Long,
        val studentName: Any,
        val totalScore: Float,
    )
}
