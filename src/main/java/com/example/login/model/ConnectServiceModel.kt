/*
 * Fetches service information by passing getDateByFunction the caller's callback and a block that
 * calls the no-argument getServiceInfo.
 */
package com.example.login.model

import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.login.api.ILoginRequest
import com.example.login.bean.ServiceInfoBean

class ConnectServiceModel: BaseMvpModel<ILoginRequest>() {
    fun getServiceInfo(dataCall: MyCallBack<ServiceInfoBean>) {
        getDateByFunction(dataCall) {
            this.getServiceInfo()
        }
    }
}
