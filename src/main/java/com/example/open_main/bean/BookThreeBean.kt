package com.example.open_main.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class BookThreeBean(
    val data: Data = Data()
) {
    data class Data(
        val list: List<Unit> = listOf()
    )

    /**
     * itemType is the row layout, set on the client from the first unit's type. selected marks a
     * unit picked for purchase; isSelected is the same flag under the name some screens use.
     */
    data class Unit(
        val id: Int = 0,
        val unitName: String = "",
        val price: Double = 0.0,
        val type: Int = 0,
        override var itemType: Int = 0,
        var selected: Boolean = false,
        val classificationTwoId: Int = 0,
        val isOpen: Int = 0,
        val lessonNum: Int = 0
    ) : MultiItemEntity {
        var isSelected: Boolean
            get() = selected
            @JvmName("setIsSelected")
            set(value) {
                selected = value
            }
    }
}
