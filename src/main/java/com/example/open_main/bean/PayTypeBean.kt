package com.example.open_main.bean

data class PayTypeBean(
    val code: Int = 0,
    val data: Data = Data()
) {
    /**
     * sellType "1" sells the whole set and "2" single units. threes has no fixed shape.
     */
    data class Data(
        val sellType: String = "",
        val threes: Any? = null,
        val price: Double = 0.0
    )
}
