/*
 * Single callback delivering one non-null HttpExciseTestPageBean.Data to the implementing screen.
 */
package com.example.open_main.view

import com.example.common.bean.HttpExciseTestPageBean
import com.example.common.core.BaseMvpView

interface TestAnalysisView : BaseMvpView {
    fun showpage(datums: HttpExciseTestPageBean.Data)
}
