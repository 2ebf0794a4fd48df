/*
 * Holds a mutable list of Datum, a class that declares no fields.
 */
package com.example.open_main.bean

data class KeyWordTwoBean(
    val data: Data = Data()
) {
    data class Data(
        val datums: MutableList<Datum> = mutableListOf()
    )

    class Datum
}
