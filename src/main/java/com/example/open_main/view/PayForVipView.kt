/*
 * Callbacks through which a screen receives the VipList entries, order data through toShareVip,
 * and a refreshInfo signal that carries no data.
 */
package com.example.open_main.view

import com.example.common.core.BaseMvpView
import com.example.open_main.bean.OrderBean
import com.example.open_main.bean.VipMenuBean

interface PayForVipView : BaseMvpView {
    fun showVipList(data: List<VipMenuBean.VipList>)
    fun toShareVip(payitem: OrderBean.Data)
    fun refreshInfo()
}
