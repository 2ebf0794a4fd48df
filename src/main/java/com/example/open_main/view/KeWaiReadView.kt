/*
 * Three separate callbacks: one takes a book list, one a mutable reading info list, one a
 * BigQuestionBean.
 */
package com.example.open_main.view

import com.example.common.core.BaseMvpView
import com.example.open_main.bean.BigQuestionBean
import com.example.open_main.bean.BookListBean
import com.example.open_main.bean.GetReadBean

interface KeWaiReadView : BaseMvpView {
    fun showbooklist(list: List<BookListBean.Book>)
    fun showReadInfo(data: MutableList<GetReadBean.Data>)
    fun showlist(data: BigQuestionBean)
}
