/*
 * Fetches the service tips and the reply tips for a question, each with the fixed argument "7" and
 * a ServiceTipsBean callback.
 */
package com.example.open_main.model

import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.IMainRequest
import com.example.open_main.bean.ServiceTipsBean

class ServiceTipsModel: BaseMvpModel<IMainRequest>() {
    //    首頁服務tips
    fun getServiceMsg(myCallBack: MyCallBack<ServiceTipsBean>) {
        getDateByFunction(myCallBack) {
            getServiceTips("7")
        }
    }

    fun getReplyTips(question:String,myCallBack: MyCallBack<ServiceTipsBean>) {
        getDateByFunction(myCallBack) {
            // The question text is passed through unchanged after the fixed "7".
            getReplyTips("7",question)
        }
    }
}
