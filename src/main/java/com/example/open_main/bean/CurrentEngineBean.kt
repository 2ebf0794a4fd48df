/*
 * Models a coded response with a message, whose nested Data gives one engine's number, name and
 * type.
 */
package com.example.open_main.bean

data class CurrentEngineBean(
    val code: Int,
    val `data`: Data,
    val msg: String
) {
    data class Data(
        val engine: Int,
        val engineName: String,
        val engineType: Int,
        val engineTypeName: String
    )
}
