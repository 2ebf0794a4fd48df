/*
 * Each tap builds a new CityPicker from the fragment's context, so the fragment must be attached
 * to a context when the filter is tapped.
 */
package com.example.open_main.fragment

import android.view.View

import com.lljjcoder.citypickerview.widget.CityPicker

/**
 * 地区筛选：打开城市选择，选中的城市由 AreaCityItemClickListener 写回列表
 */
class AreaClickListener(val fragment: VideoListFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        CityPicker.Builder(fragment.requireContext()).build().apply {
            setOnCityItemClickListener(AreaCityItemClickListener(fragment))
            show()
        }
    }
}
