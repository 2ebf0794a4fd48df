/*
 * Loads unit prices and submits video purchase orders for a VideoUnitView through one
 * VideoUnitModel. getPrice passes the price data on for any non-null response. submitOrder turns
 * the chosen videos into order items and sends them; on code 200 it passes the order and the same
 * videos list to the view.
 */
package com.example.open_main.presenter

import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.OrderBean
import com.example.open_main.bean.RequestVipBean
import com.example.open_main.bean.UnitPriceBean
import com.example.open_main.bean.VideoDetailListBean
import com.example.open_main.model.VideoUnitModel
import com.example.open_main.view.VideoUnitView

class VideoUnitPresent : BaseMvpPresenter<VideoUnitView>()  {

    private val videoUnitModel = VideoUnitModel()

    fun getPrice(ids: String) {
        videoUnitModel.getUnitPrice(ids,object : MyCallBack<UnitPriceBean>() {
            override fun success(data: UnitPriceBean?) {
                data?.let {
                    getMvpView()?.showPrice(it.data)
                }
            }

            override fun fail(e: ApiException) {

            }

        })
    }

    fun submitOrder(videos: MutableList<VideoDetailListBean.VideoDetail>) {
        val listChild = mutableListOf<RequestVipBean.OrderItemDTO>()
        videos.forEach {
            // Each video becomes one order item built from its id, periodName and price, with id
            // and price converted by toString and a constant 1 as the last argument; an empty list
            // gives an order with no items.
            listChild.add(RequestVipBean.OrderItemDTO(it.id.toString(),it.periodName, it.price.toString(),1))
        }
        // These three fixed strings are sent unchanged with every order.
        val bean = RequestVipBean(listChild,"微课支付","1003","1001")
        videoUnitModel.submitOrder(bean,object : MyCallBack<OrderBean>() {
            override fun success(data: OrderBean?) {
                data?.let {
                    if (it.code == 200) {
                        // The videos list handed back is the same instance passed to submitOrder,
                        // not a copy.
                        getMvpView()?.showShareDia(it.data,videos)
                    }
                }
            }

            override fun fail(e: ApiException) {

            }

        })
    }


}
