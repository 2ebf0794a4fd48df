package com.example.open_main.bean

data class HttpHomeWorkBean(
    val code: Int = 0,
    val data: Data = Data()
) {
    data class Data(
        val list: MutableList<HomeWork> = mutableListOf()
    )

    /**
     * isSelected is the client's delete selection. state is 1 to do, 2 done, 3 expired; type is 1
     * key words, 2 unit test, 3 man-machine.
     */
    data class HomeWork(
        val id: Long = 0,
        val name: String = "",
        val type: Int = 0,
        val testPaperId: Long = 0,
        val state: Int = 0,
        val endTime: String = "",
        val teacherName: String = "",
        val score: Double = 0.0,
        val bigQuest: List<Long> = listOf(),
        val smallQuest: List<Long> = listOf(),
        var isSelected: Boolean = false
    )
}
