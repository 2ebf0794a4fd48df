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
     * son is null when the entry has no second level. passRate (per cent) is a paper's, handed on
     * to its redo; 60, the app's default, when the reply has none.
     */
    data class FirstList(
        val id: Long = 0,
        val name: String = "",
        val count: Int = 0,
        val son: List<Son>? = null,
        val passRate: String = "60"
    )

    data class Son(
        val id: Long = 0,
        val name: String = "",
        val count: Int = 0
    )
}
