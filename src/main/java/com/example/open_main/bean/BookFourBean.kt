package com.example.open_main.bean

data class BookFourBean(
    val data: Data = Data()
) {
    /**
     * list is null or empty when the unit has no paper yet.
     */
    data class Data(
        val list: List<Four>? = null
    )

    data class Four(
        val id: Int = 0,
        val testPaperId: Int = 0,
        val name: String = "",
        val score: Double = 0.0,
        val isPass: Int = 0
    )
}
