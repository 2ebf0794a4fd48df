/*
 * One callback that receives the whole UserHomeAnalyseBean reply at once.
 */
package com.example.open_main.view

import com.example.common.core.BaseMvpView
import com.example.open_main.bean.UserHomeAnalyseBean

interface HomeWorkRecoreView : BaseMvpView {
    fun showdata(data: UserHomeAnalyseBean)
}
