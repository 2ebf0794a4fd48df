package com.example.common.bean

/**
 * Reply envelope of the Baidu-style services, where code 0 means success.
 */
data class BDResult<T>(
    var code: Int,
    var msg: String?,
    var data: T?
)
