/*
 * Response of getuserInfo: msg, code, and a structured Data payload.
 */
package com.example.login.bean

data class BaseUserInfoBean(
    var msg: String,
    var code : Int,
    var data : Data
)
