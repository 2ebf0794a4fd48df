/*
 * Wraps a list of Dautm entries, which defaults to empty.
 */
package com.example.open_main.bean

data class ExerciseTypeBean(
    val data: List<Dautm> = listOf()
)
