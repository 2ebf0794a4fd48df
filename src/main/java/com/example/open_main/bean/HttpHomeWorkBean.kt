package com.example.open_main.bean

data class HttpHomeWorkBean(
    val code: Int = 0,
    val data: Data = Data()
) {
    data class Data(
        val list: MutableList<HomeWork> = mutableListOf()
    )

    /**
     * isSelected is the client's delete selection.
     */
    data class HomeWork(
        val id: Long = 0,
        var isSelected: Boolean = false
    )
}
