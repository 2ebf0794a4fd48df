/*
 * Single callback handing a non-null TuiGuangBean.Data to the implementing screen.
 */
package com.example.open_main.view

import com.example.common.core.BaseMvpView
import com.example.open_main.bean.TuiGuangBean

interface SpreadView : BaseMvpView {
    fun showData(data: TuiGuangBean.Data)
}
