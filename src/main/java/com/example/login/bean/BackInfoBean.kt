/*
 * Response of saveuserinfo and commplateUserinfo: msg, code, string data.
 */
package com.example.login.bean

data class BackInfoBean(
    var msg: String,
    var code : Int,
    var data :String
)
