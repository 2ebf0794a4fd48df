package com.example.common.bean

/**
 * Reply envelope without a typed data part. NetworkManager's logger parses every reply line that
 * carries "code" into this class, so it must not declare a typed data field.
 */
data class ResultBean(
    var msg: String,
    var code: Int
)
