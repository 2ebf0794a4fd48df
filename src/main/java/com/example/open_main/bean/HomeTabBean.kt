package com.example.open_main.bean

/**
 * The home page's practice tabs; the app also parses this from assets/home_tab.json.
 */
data class HomeTabBean(
    val code: Int = 0,
    val data: MutableList<Data> = mutableListOf()
) {
    /**
     * isVip 1 shows the VIP mark; id becomes the "type" Int extra of the practice screen.
     */
    data class Data(
        val id: Int = 0,
        val name: String = "",
        val isVip: Int = 0
    )
}
