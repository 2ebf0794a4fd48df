package com.example.open_main.bean

data class VipMenuBean(
    val data: Data = Data()
) {
    data class Data(
        val list: List<VipList> = listOf()
    )

    /**
     * One membership package; id and discountPrice go into the order as text. selected is the
     * client's choice.
     */
    data class VipList(
        val id: String = "",
        val suiteName: String = "",
        val discountPrice: String = "",
        var selected: Boolean = false
    )
}
