package com.example.open_main.bean

data class UpdateBean(
    val code: Int = 0,
    val data: Data = Data()
) {
    /**
     * versionCode is compared with the installed version; descList holds the lines of the update
     * notes.
     */
    data class Data(
        val versionCode: Int = 0,
        val downloadUrl: String = "",
        val appName: String = "",
        val descList: List<String> = listOf()
    )
}
