/*
 * Holds a two-level structure: a list of named groups, where each group carries an id and its own
 * list of id-name entries.
 */
package com.example.open_main.bean

data class DownLoadTypeBean(
    val code: Int,
    val data: List<Data>,
    val msg: String
) {
    data class Data(
        val id: Int,
        val list: List<DownLoadType>,
        val name: String
    )

    data class DownLoadType(
        val id: Int,
        val name: String
    )
}
