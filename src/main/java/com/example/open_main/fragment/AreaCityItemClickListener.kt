/*
 * Turns the city picker's selection into a display name and a city id, stores both on the
 * fragment, shows the name and reloads its list.
 */
package com.example.open_main.fragment

import android.widget.TextView

import com.example.main.R
import com.lljjcoder.citypickerview.widget.CityPicker

class AreaCityItemClickListener(val fragment: VideoListFragment): CityPicker.OnCityItemClickListener {
    override fun onSelected(citySelected: Array<out String>) {
        /**选择之后返回字符串*/
        var province: String = citySelected[0]
        // The province text is removed from the city entry, so "X市" under province "X" leaves just
        // "市", and the province is then put back in front.
        var city: String = citySelected[1].replace(province, "")
        var cityName: String = city.trim { it <= ' ' }
        if (cityName.equals("市")) {
            cityName = province + cityName
        }
        /**省市对应的ID*/
        fragment.cityId = citySelected[3]
        fragment.cityName = cityName
        fragment.getView()!!.findViewById<TextView>(R.id.area_ma_sel).text = cityName
        fragment.refreshList()
    }
}
