/*
 * Callbacks delivering a unit price and, for sharing, order data together with the VideoDetail
 * items passed as price; that list is typed as mutable, so the implementer may change it.
 */
package com.example.open_main.view

import com.example.common.core.BaseMvpView
import com.example.open_main.bean.OrderBean
import com.example.open_main.bean.UnitPriceBean
import com.example.open_main.bean.VideoDetailListBean

interface VideoUnitView : BaseMvpView {
    fun showPrice(data: UnitPriceBean.Data)
    fun showShareDia(data: OrderBean.Data, price: MutableList<VideoDetailListBean.VideoDetail>)
}
