package com.example.open_main.bean

data class KeyWordBookBean(
    val data: Data = Data()
) {
    /**
     * count is the number of wrong questions over the whole bag, not only this page.
     */
    data class Data(
        val count: Int = 0,
        val list: List<FirstList> = listOf()
    )

    /**
     * son is null when the entry has no second level.
     */
    data class FirstList(
        val id: Long = 0,
        val name: String = "",
        val count: Int = 0,
        val son: List<Son>? = null
    )

    data class Son(
        val id: Long = 0,
        val name: String = "",
        val count: Int = 0
    )
}
