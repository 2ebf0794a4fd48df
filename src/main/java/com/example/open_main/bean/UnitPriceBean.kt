package com.example.open_main.bean

/**
 * Holds a price and a discount, both Double and defaulting to 0.0.
 */
data class UnitPriceBean(
    val data: Data = Data()
) {
    data class Data(
        val price: Double = 0.0,
        val discount: Double = 0.0
    )
}
