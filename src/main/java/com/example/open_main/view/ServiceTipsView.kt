/*
 * Three callbacks, each handing a possibly null ServiceTipsBean to the implementing screen.
 */
package com.example.open_main.view

import com.example.common.core.BaseMvpView
import com.example.open_main.bean.ServiceTipsBean

interface ServiceTipsView : BaseMvpView {
    fun showServiceTips(it: ServiceTipsBean?)
    fun addServiceTips(t: ServiceTipsBean?)
    fun addServiceTipsBack(t: ServiceTipsBean?)
}
