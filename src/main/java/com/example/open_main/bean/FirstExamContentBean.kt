package com.example.open_main.bean

/**
 * One page of the first-exam guide, showing one image resource.
 */
data class FirstExamContentBean(
    val imgSrc: Int
)
