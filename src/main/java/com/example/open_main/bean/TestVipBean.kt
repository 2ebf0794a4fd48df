package com.example.open_main.bean

/**
 * code arrives as text and is compared with "200".
 */
data class TestVipBean(
    val code: String = "",
    val msg: String = ""
)
