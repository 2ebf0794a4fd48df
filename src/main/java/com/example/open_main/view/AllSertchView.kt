/*
 * Search screen callbacks: types and books come as Dautm lists, and the history list may be null.
 */
package com.example.open_main.view

import com.example.common.bean.SertchBean
import com.example.common.core.BaseMvpView
import com.example.open_main.bean.Dautm

interface AllSertchView : BaseMvpView {
    fun showTypeList(list: List<Dautm>)
    fun showType()
    fun showbooklist(data: List<Dautm>)
    fun showhistorylist(list: List<SertchBean>?)
}
