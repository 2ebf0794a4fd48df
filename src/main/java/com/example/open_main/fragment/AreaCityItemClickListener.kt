package com.example.open_main.fragment

import android.widget.TextView

import com.example.main.R
import com.lljjcoder.citypickerview.widget.CityPicker

class AreaCityItemClickListener(val fragment: VideoListFragment): CityPicker.OnCityItemClickListener {
    override fun onSelected(strings: Array<out String>) {
        /**选择之后返回字符串*/
        var string: String = strings[0]
        // The province name is removed from the city text. If only "市" is left, as with "北京" and
        // "北京市", the full name is restored.
        var s: String = strings[1].replace(string, "")
        var s2: String = s.trim { it <= ' ' }
        if (s2.equals("市")) {
            s2 = string + s2
        }
        /**省市对应的ID*/
        var id = strings[3]
        fragment.cityId = id
        fragment.cityName = s2
        fragment.getView()!!.findViewById<TextView>(R.id.area_ma_sel).text = s2
        fragment.refreshList()
    }
}
