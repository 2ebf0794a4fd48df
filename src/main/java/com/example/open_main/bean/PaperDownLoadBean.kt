/*
 * Holds a page of papers for download, each with an id, a name and a price.
 */
package com.example.open_main.bean

data class PaperDownLoadBean(
    val code: Int = 0,
    val data: Data = Data()
) {
    /**
     * count is read from the reply on its own and is not derived from list.
     */
    data class Data(
        val count: Int = 0,
        val list: List<PaperDownLoadItemBean> = listOf()
    )

    /**
     * isSelect is the client's purchase selection.
     */
    data class PaperDownLoadItemBean(
        val id: Long = 0,
        val paperName: String = "",
        val price: Double = 0.0,
        var isSelect: Boolean = false
    )
}
