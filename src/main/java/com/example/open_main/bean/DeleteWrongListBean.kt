/*
 * Immutable holder of an integer code, a message and a payload of any type.
 */
package com.example.open_main.bean

data class DeleteWrongListBean(
    val code: Int,
    val data: Any,
    val msg: String
)
