/*
 * Two callbacks: one takes a BookFourBean.Data, the other a list of reading info entries.
 */
package com.example.open_main.view

import com.example.common.core.BaseMvpView
import com.example.open_main.bean.BookFourBean
import com.example.open_main.bean.GetReadBean

interface BookClassView : BaseMvpView {
    fun showbookfourlist(datums: BookFourBean.Data)
    fun showReadInfo(data: List<GetReadBean.Data>)
}
