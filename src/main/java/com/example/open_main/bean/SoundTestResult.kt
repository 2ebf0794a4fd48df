package com.example.open_main.bean

/**
 * A speech evaluation of the kind whose top mark is result.rank.
 */
data class SoundTestResult(
    val audioUrl: String = "",
    val result: Result = Result()
) {
    data class Result(
        val overall: Double = 0.0,
        val rank: Double = 0.0
    )
}
