package com.example.open_main.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * One video subject of the subject picker. itemType 0 is the selected row and 1 a plain row.
 */
data class SubjectBean(
    val type: Int,
    val name: String,
    val id: String,
    override var itemType: Int = 0,
    val child: Any? = null
) : MultiItemEntity
