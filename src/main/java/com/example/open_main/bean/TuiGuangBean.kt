package com.example.open_main.bean

data class TuiGuangBean(
    val code: Int = 0,
    val data: Data = Data()
) {
    /**
     * generalizeCode is the address of the promotion QR image.
     */
    data class Data(
        val avatar: String = "",
        val realname: String = "",
        val telephone: String = "",
        val generalizeName: String = "",
        val generalizeCode: String = ""
    )
}
