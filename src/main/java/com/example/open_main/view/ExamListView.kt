/*
 * One callback that takes the list of exam match entries.
 */
package com.example.open_main.view

import com.example.common.core.BaseMvpView
import com.example.open_main.bean.ExamMatchBean

interface ExamListView : BaseMvpView {
    fun showList(data: List<ExamMatchBean.DataList>)
}
