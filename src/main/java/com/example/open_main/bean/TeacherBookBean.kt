/*
 * Reply carrying only a status code, which defaults to 0.
 */
package com.example.open_main.bean

data class TeacherBookBean(
    val code: Int = 0
)
