/*
 * Callbacks delivering a BookListBean.Book list and a SertchBean list; only the SertchBean list
 * may be null.
 */
package com.example.open_main.view

import com.example.common.bean.SertchBean
import com.example.common.core.BaseMvpView
import com.example.open_main.bean.BookListBean

interface SertchHistoryView : BaseMvpView {
    fun showbooklist(list: List<BookListBean.Book>)
    fun showhistorylist(list: List<SertchBean>?)
}
