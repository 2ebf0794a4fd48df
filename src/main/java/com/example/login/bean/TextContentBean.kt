package com.example.login.bean

/**
 * Reply of queryTextContent: the texts with the asked title; contentText is HTML.
 */
data class TextContentBean(
    var msg: String,
    var code: Int,
    var data: Data
) {
    data class Data(
        var list: List<Content>
    )

    data class Content(
        var contentText: String
    )
}
