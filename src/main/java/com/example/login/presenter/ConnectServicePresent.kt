/*
 * Fetches service contact info through ConnectServiceModel and passes the whole bean to the view.
 */
package com.example.login.presenter

import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.login.bean.ServiceInfoBean
import com.example.login.model.ConnectServiceModel
import com.example.login.view.ConnectServiceView

class ConnectServicePresent : BaseMvpPresenter<ConnectServiceView>() {
    private val connectServiceModel = ConnectServiceModel()
    fun getServiceInfo() {
        connectServiceModel.getServiceInfo(object : MyCallBack<ServiceInfoBean?>(){
            override fun success(data: ServiceInfoBean?) {
                if (data != null) {
                    // A response reaches the view only when it is non-null and its code is 200.
                    // Any other response, and every failure, leaves the view unchanged.
                    if (data.code==200){
                        mvpView?.showInfo(data)
                    }
                }
            }
            override fun fail(e: ApiException) {

            }

        })
    }
}
