package com.example.login.bean

/**
 * Reply of unloadimg: where the uploaded picture can be loaded from.
 */
data class UploadBean(
    var msg: String,
    var code: Int,
    var data: Data
) {
    data class Data(
        var picUrl: String
    )
}
