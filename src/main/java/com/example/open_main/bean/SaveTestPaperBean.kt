package com.example.open_main.bean

import java.io.Serializable

/**
 * Reply of saveTestPaper; passed on to the score screen as a Serializable extra.
 */
data class SaveTestPaperBean(
    val code: Int = 0
) : Serializable
