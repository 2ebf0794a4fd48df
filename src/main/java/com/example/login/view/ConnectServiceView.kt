/*
 * View that shows the customer-service card from a ServiceInfoBean reply.
 */
package com.example.login.view

import com.example.common.core.BaseMvpView
import com.example.login.bean.ServiceInfoBean

interface ConnectServiceView : BaseMvpView {
    fun showInfo(data: ServiceInfoBean)
}
