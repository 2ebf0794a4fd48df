/*
 * Takes only the Data part of the homework result reply.
 */
package com.example.open_main.view

import com.example.common.core.BaseMvpView
import com.example.open_main.bean.WorkResultBean

interface HomeWorkResultView : BaseMvpView {
    fun showInfo(data: WorkResultBean.Data)
}
