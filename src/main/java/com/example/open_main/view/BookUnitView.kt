/*
 * Callbacks for a book's unit page: the unit list, the prices and sell type, plain messages, a
 * test paper id given as text, and an order for the pay dialog together with the unit list.
 */
package com.example.open_main.view

import com.example.common.core.BaseMvpView
import com.example.open_main.bean.BigQuestionBean
import com.example.open_main.bean.BookThreeBean
import com.example.open_main.bean.OrderBean
import com.example.open_main.bean.PayTypeBean

interface BookUnitView : BaseMvpView {
    fun showShareDia(data: OrderBean.Data, price: List<BookThreeBean.Unit>)
    fun showSellType(data: PayTypeBean.Data)
    fun showmsg(s: String)
    fun getidanjump(testPaperId: String)
    fun showbookthreelist(datums: List<BookThreeBean.Unit>)
    fun jumtoLast(data: BigQuestionBean)
    fun showPrice(data: PayTypeBean.Data)
}
