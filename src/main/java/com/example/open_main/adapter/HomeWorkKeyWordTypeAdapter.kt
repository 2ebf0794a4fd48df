package com.example.open_main.adapter

import com.example.open_main.bean.WordTypeBean

/**
 * One tab per word type of a homework (NameTabsAdapter).
 */
class HomeWorkKeyWordTypeAdapter : NameTabsAdapter<WordTypeBean.Data>({ it.name }) {
    fun setOnIndicatorSelectListener(indicatorSelectListener: IndicatorSelectListener) {
        onSelect = indicatorSelectListener::onIndicatorSelect
    }

    interface IndicatorSelectListener {
        fun onIndicatorSelect(index: Int)
    }
}
