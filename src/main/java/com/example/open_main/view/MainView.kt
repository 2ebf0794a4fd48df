/*
 * Main screen callbacks: book data, the class state (nullable, or non-null together with a
 * refresh), an update dialog, messages and a jump to the class page.
 */
package com.example.open_main.view

import com.example.common.core.BaseMvpView
import com.example.open_main.bean.BookFourBean
import com.example.open_main.bean.MyClassInfoBean
import com.example.open_main.bean.UpdateBean

interface MainView : BaseMvpView {
    fun showbookfourlist(datums: BookFourBean.Data)
    fun showClassState(data: MyClassInfoBean?)
    fun showUpdataDia(data: UpdateBean)
    fun showMsg(msg: String)
    fun jumptoClassPage()
    fun showClassStateAndReFresh(data: MyClassInfoBean)
}
