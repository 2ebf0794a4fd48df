package com.example.open_main.bean

data class RankListBean(
    val data: Data = Data()
) {
    data class Data(
        val datums: List<Datum> = listOf()
    )

    class Datum
}
