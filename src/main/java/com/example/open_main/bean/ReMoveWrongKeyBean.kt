/*
 * Reply carrying only a status code, which defaults to 0.
 */
package com.example.open_main.bean

data class ReMoveWrongKeyBean(
    val code: Int = 0
)
