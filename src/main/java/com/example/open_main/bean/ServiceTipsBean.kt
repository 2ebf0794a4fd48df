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
     * One chat line: itemType 1 is the student's message, 2 a reply. list holds the suggested
     * questions a reply offers.
     */
    data class Data(
        override var itemType: Int = 0,
        val title: String? = null,
        val list: MutableList<String> = mutableListOf(),
        val content: String = ""
    ) : MultiItemEntity
}
