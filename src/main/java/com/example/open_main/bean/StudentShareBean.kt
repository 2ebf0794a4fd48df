package com.example.open_main.bean

data class StudentShareBean(
    val data: Data = Data()
) {
    class Data
}
