/*
 * One callback that receives the whole exercise result reply.
 */
package com.example.open_main.view

import com.example.common.core.BaseMvpView
import com.example.open_main.bean.ExciseResultBean

interface ExamScoreView : BaseMvpView {
    fun showresult(data: ExciseResultBean)
}
