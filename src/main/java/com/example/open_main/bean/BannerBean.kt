/*
 * Models a banner response in which a code and a message wrap a mutable list of Data entries.
 */
package com.example.open_main.bean

import com.google.gson.annotations.SerializedName

data class BannerBean(
    val code: Int,
    val data: MutableList<Data>,
    val msg: String
) {
    data class Data(
        val edTime: String,
        val hrefUrl: String,
        val id: Int,
        val imgUrl: String,
        @SerializedName(value = "name", alternate = ["bannerName"])
        val name: String,
        val opTime: String,
        val status: Int
    )
}
