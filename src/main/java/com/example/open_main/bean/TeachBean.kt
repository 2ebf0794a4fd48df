/*
 * Wraps a list of Dautm entries, defaulting to an empty list.
 */
package com.example.open_main.bean

data class TeachBean(
    val data: List<Dautm> = listOf()
)
