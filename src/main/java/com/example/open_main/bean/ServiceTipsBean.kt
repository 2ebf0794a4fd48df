package com.example.open_main.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * code arrives as text and is compared with "200".
 */
data class ServiceTipsBean(
    val code: String = "",
    val data: Data = Data()
) {
    /**
     * One chat line: itemType 0 is the greeting, 1 the student's message, 2 a reply. list holds
     * the suggested questions the greeting offers.
     */
    data class Data(
        override var itemType: Int = 0,
        val type: String? = null,
        val list: MutableList<Tip> = mutableListOf(),
        val text: String = ""
    ) : MultiItemEntity

    data class Tip(val msgTitle: String = "")
}
