/*
 * Models a class-list response: code and msg wrap class entries with id, name, status and version.
 */
package com.example.common.bean

data class ClassListBean(
    val code: Int,
    val `data`: List<Data>,
    val msg: String
) {
    data class Data(
        val classesId: Int,
        val classesName: String,
        val createTime: String,
        val status: Int,
        val version: String
    )
}
