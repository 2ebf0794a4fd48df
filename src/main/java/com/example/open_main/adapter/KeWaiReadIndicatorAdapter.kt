/*
 * Tab strip for reading books, each tab named by its textbookName through NameTabsAdapter. The
 * listener's onIndicatorSelect becomes onSelect, replacing any earlier listener.
 */
package com.example.open_main.adapter

import com.example.open_main.bean.BookListBean

/**
 * One tab per reading book (NameTabsAdapter).
 */
class KeWaiReadIndicatorAdapter : NameTabsAdapter<BookListBean.Book>({ it.textbookName }) {
    fun setOnIndicatorSelectListener(indicatorSelectListener: IndicatorSelectListener) {
        onSelect = indicatorSelectListener::onIndicatorSelect
    }

    interface IndicatorSelectListener {
        fun onIndicatorSelect(index: Int)
    }
}
