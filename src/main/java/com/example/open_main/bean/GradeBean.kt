/*
 * Wraps a list of Dautm entries; data defaults to an empty list.
 */
package com.example.open_main.bean

data class GradeBean(
    val data: List<Dautm> = listOf()
)
