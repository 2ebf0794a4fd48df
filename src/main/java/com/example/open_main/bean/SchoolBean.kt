/*
 * Lists schools by id and schoolName; data defaults to empty.
 */
package com.example.open_main.bean

data class SchoolBean(
    val data: List<Data> = listOf()
) {
    data class Data(
        val id: Int = 0,
        val schoolName: String = ""
    )
}
