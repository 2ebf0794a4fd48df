package com.example.login.activity

import android.view.View

import com.lljjcoder.citypickerview.widget.CityPicker

/**
 * Opens the city picker for the area row of CompleteActivity; AreaSelectedListener writes the
 * choice back.
 */
class AreaClickListener(val activity: CompleteActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        CityPicker.Builder(activity).build().apply {
            setOnCityItemClickListener(AreaSelectedListener(this@AreaClickListener))
            show()
        }
    }
}
