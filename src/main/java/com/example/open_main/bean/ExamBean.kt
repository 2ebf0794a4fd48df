package com.example.open_main.bean

data class ExamBean(
    val code: Int = 0,
    val data: Data = Data(),
    val msg: String = ""
) {
    data class Data(
        val list: List<Examination>? = null
    )

    /** One exam or competition of the exam tab; infoStatus 1 while the student's exam data is not filled in. */
    data class Examination(
        val examinationId: Long = 0,
        val examinationTitle: String = "",
        val stage: Int = 0,
        val infoStatus: Int = 1,
        val examinationCompetitionDetail: String = ""
    )
}
