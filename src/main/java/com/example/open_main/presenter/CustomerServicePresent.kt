/*
 * Loads customer-service tips and sends user input for a reply through ServiceTipsModel. Both
 * calls pass the whole response to the view only when its code equals the string "200", because
 * code is compared as a string here. Failures are ignored.
 */
package com.example.open_main.presenter

import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.ServiceTipsBean
import com.example.open_main.model.ServiceTipsModel
import com.example.open_main.view.ServiceTipsView

class CustomerServicePresent : BaseMvpPresenter<ServiceTipsView>() {

    private var serviceTipsModel: ServiceTipsModel = ServiceTipsModel()

    fun getServiceMsg() {
        serviceTipsModel.getServiceMsg(object :MyCallBack<ServiceTipsBean>() {
            override fun success(data: ServiceTipsBean?) {
                if (data != null) {
                    // The first load goes to showServiceTips and replies go to addServiceTipsBack,
                    // so the view can tell the first message apart from an answer.
                    if (data?.code=="200") {
                        mvpView?.showServiceTips(data)
                    }
                }
            }

            override fun fail(e: ApiException) {
            }

        })
    }

    /**
     * userInput is sent as given; empty input is not filtered here.
     */
    fun getServiceCallback(userInput: String) {
        serviceTipsModel.getReplyTips(userInput,object :MyCallBack<ServiceTipsBean>() {
            override fun success(data: ServiceTipsBean?) {
                if (data != null) {
                    if (data?.code=="200") {
                        mvpView?.addServiceTipsBack(data)
                    }
                }
            }

            override fun fail(e: ApiException) {
            }

        })
    }
}
