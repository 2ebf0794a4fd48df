package com.example.login.activity

import android.util.Log
import android.widget.TextView

import com.example.login.R
import com.lljjcoder.citypickerview.widget.CityPicker

/**
 * 选中关区域监听
 */
internal class AreaSelectedListener(val outer: AreaClickListener) :
    CityPicker.OnCityItemClickListener {
    /**
     * Expects at least three values: province, city and district. The district, city and province
     * codes follow at indices 3 to 5 when all three are present.
     */
    override fun onSelected(vararg citySelected: String) {
        val prv = citySelected[0]
        // Strips the province name from the city. For example, province "上海" and city "上海市" leave
        // "市".
        val city = citySelected[1].replace(prv, "").trim { it <= ' ' }
        val dictrict = citySelected[2]
        // If only "市" is left, the province is prepended again, giving "上海市".
        val finalcity = if (city == "市") {
            prv + city
        } else {
            city
        }
        val area = outer.activity.findViewById<TextView>(R.id.area)
        area.text = "${prv.trim { it <= ' ' }}-${finalcity}-${dictrict.trim { it <= ' ' }}"
        Log.d("TAG", "initListener: $citySelected")
        if (citySelected.size > 5) {
            outer.activity.areatext = citySelected[3]
            outer.activity.citytext = citySelected[4]
            outer.activity.provincetext = citySelected[5]
        }
        // Always clears school, grade and class, even when no codes came back.
        outer.activity.cleardata(0)
    }

}
