package com.example.open_main.bean

/**
 * Reply of the search over all kinds of content. code arrives as text and is read with toInt().
 */
data class AllSearchBean(
    val code: String = "",
    val data: List<Dautm> = listOf()
)
