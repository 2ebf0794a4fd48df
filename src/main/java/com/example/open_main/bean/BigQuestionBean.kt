package com.example.open_main.bean

data class BigQuestionBean(
    val data: Data = Data()
) {
    data class Data(
        val list: List<Datum> = listOf()
    )

    /**
     * testPaperId, type and classificationOneId travel as Int extras, which the reading screens
     * read with getIntExtra.
     */
    data class Datum(
        val id: Int = 0,
        val title: String = "",
        val testPaperId: Int = 0,
        val type: Int = 0,
        val titleDescribe: String = "",
        val classificationOneId: Int = 0
    )
}
