/*
 * Holds a reply made of a message, a numeric code and a string payload.
 */
package com.example.open_main.bean

data class BackInfoBean (
    var msg: String,
    var code: Int,
    var data: String
)
