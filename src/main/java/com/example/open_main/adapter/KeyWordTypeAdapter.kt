package com.example.open_main.adapter

import com.example.open_main.bean.WrongBigQuestionBean

/**
 * One tab per wrong big question of a unit (NameTabsAdapter).
 */
class KeyWordTypeAdapter : NameTabsAdapter<WrongBigQuestionBean.Data>({ it.name }) {
    fun setOnIndicatorSelectListener(indicatorSelectListener: IndicatorSelectListener) {
        onSelect = indicatorSelectListener::onIndicatorSelect
    }

    interface IndicatorSelectListener {
        fun onIndicatorSelect(index: Int)
    }
}
