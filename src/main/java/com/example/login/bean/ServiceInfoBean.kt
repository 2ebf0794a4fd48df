package com.example.login.bean

/**
 * Reply of getServiceInfo: the service's QR-code picture and the text shown under it.
 */
data class ServiceInfoBean(
    var msg: String,
    var code: Int,
    var data: Data
) {
    data class Data(
        var imgUrl: String?,
        var shareText: String?
    )
}
