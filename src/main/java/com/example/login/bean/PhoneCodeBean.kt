package com.example.login.bean

/**
 * Reply of the SMS-code calls; only code and msg are read.
 */
data class PhoneCodeBean(
    var msg: String,
    var code: Int
)
