package com.example.common.bean

/**
 * A speech evaluation of a word or sentence: result.overall is the score out of
 * params.request.scale.
 */
data class ShengTongWordBean(
    val audioUrl: String = "",
    val params: Params = Params(),
    val result: Result = Result()
) {
    data class Params(
        val request: Request = Request()
    )

    data class Request(
        val scale: Double = 0.0
    )

    data class Result(
        val overall: Double = 0.0
    )
}
