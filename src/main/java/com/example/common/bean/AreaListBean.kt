/*
 * Models a region-list response for Gson: a status code and message plus provinces (Data), each
 * holding cities that hold areas. Datum regroups a province's cities for a picker, which shows
 * provinceName as the row text.
 */
package com.example.common.bean

import com.contrarywind.interfaces.IPickerViewData
import com.google.gson.annotations.SerializedName

data class AreaListBean(
    var msg: String,
    var code: Int,
    val data: List<Data>
) {
    data class Data(
        val city: List<City>,
        val id: Int,
        val name: String
    )
    data class Area(
        @SerializedName(value = "areaId", alternate = ["id"])
        var areaId: Int,
        @SerializedName(value = "areaName", alternate = ["name"])
        var areaName: String
    )

    /**
     * The alternate names let one class parse either cityName/cityId/areaList keys or plain
     * name/id/area keys.
     */
    data class City(
        @SerializedName(value = "cityName", alternate = ["name"])
        var cityName: String,
        @SerializedName(value = "areaList", alternate = ["area"])
        var areaList: List<Area>,
        @SerializedName(value = "cityId", alternate = ["id"])
        var cityId:  Int
    )
    data class Datum(
        var provinceName: String,
        var cityList: List<City>,
        var provinceId:  String
    ):IPickerViewData{
        override fun getPickerViewText(): String {
            return provinceName
        }

    }
}
