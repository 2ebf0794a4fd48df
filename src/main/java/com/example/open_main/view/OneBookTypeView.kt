/*
 * Single callback through which a BaseMvpView screen receives a non-null BigQuestionBean.
 */
package com.example.open_main.view

import com.example.common.core.BaseMvpView
import com.example.open_main.bean.BigQuestionBean

interface OneBookTypeView : BaseMvpView {
    fun showlist(data: BigQuestionBean)
}
