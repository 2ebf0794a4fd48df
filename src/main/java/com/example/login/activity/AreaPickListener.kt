/*
 * Turns a city picker selection into the activity's "province-city-district" area text, and copies
 * entries 3 to 5 into areatext, citytext and provincetext. It then clears school, grade and class
 * through cleardata(0).
 */
package com.example.login.activity

import android.util.Log
import android.widget.TextView

import com.example.login.R
import com.lljjcoder.citypickerview.widget.CityPicker

class AreaPickListener(private val activity: UserInfoActivity) : CityPicker.OnCityItemClickListener {
    override fun onSelected(vararg pro: String) {
        // Drops the province name from the city name, e.g. "北京" and "北京市" leave "市", which the
        // next step rejoins as "北京市".
        val city = pro[1].replace(pro[0], "").trim { it <= ' ' }
        val finalCity = if (city == "市")
            pro[0] + city
        else city
        activity.findViewById<TextView>(R.id.area).text = pro[0].trim { it <= ' ' } + "-" + finalCity + "-" + pro[2].trim { it <= ' ' }
        Log.d("TAG", "initListener: $pro")
        if (pro.size > 5) {
            activity.areatext = pro[3]
            activity.citytext = pro[4]
            activity.provincetext = pro[5]
        }
        activity.cleardata(0)

    }

}
