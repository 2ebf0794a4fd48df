package com.example.common.util

import android.app.Activity
import android.widget.TextView
import com.lljjcoder.citypickerview.widget.CityPicker

/**
 * Province/city/district picking for a region row.
 */
object AddressSeleUtils {

    /**
     * Shows the city picker over the activity and writes the choice into target as "province-city-district".
     */
    fun initSelectedProvince(activity: Activity, target: TextView) {
        CityPicker.Builder(activity).build().apply {
            setOnCityItemClickListener(object : CityPicker.OnCityItemClickListener {
                override fun onSelected(vararg citySelected: String) {
                    target.text = "${citySelected[0].trim()}-${citySelected[1].trim()}-${citySelected[2].trim()}"
                }
            })
            show()
        }
    }
}
