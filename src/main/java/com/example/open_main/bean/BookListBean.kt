package com.example.open_main.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class BookListBean(
    val code: Int = 0,
    val data: Data = Data(),
    val msg: String = ""
) {
    data class Data(
        val list: List<Book> = listOf()
    )

    /**
     * The row layout is chosen on the client, so itemType is not part of the reply; setItemType
     * sets it, for example 1 for reading books.
     */
    data class Book(
        val id: Int = 0,
        val classificationOneId: Int = 0,
        val textbookName: String = "",
        val titlePicUrl: String = "",
        val learnNum: String = "",
        val size: String = "",
        val showDate: String = ""
    ) : MultiItemEntity {
        @Transient
        private var layoutType: Int = 0

        override val itemType: Int
            get() = layoutType

        fun setItemType(itemType: Int) {
            layoutType = itemType
        }
    }
}
