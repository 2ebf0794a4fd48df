package com.example.open_main.bean.json

/**
 * Reply of an upload: data is the address of the uploaded file.
 */
data class UploadBean(
    val data: String = ""
)
