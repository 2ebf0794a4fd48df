package com.example.open_main.bean

data class GetReadBean(
    val code: Int = 0,
    val data: MutableList<Data> = mutableListOf()
) {
    /**
     * testPaperId, type and classificationOneId travel as Int extras to the reading screens.
     */
    data class Data(
        val id: Int = 0,
        val testPaperId: Int = 0,
        val title: String = "",
        val type: Int = 0,
        val titleDescribe: String = "",
        val classificationOneId: Int = 0
    )
}
