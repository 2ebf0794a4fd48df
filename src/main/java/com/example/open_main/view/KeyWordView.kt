/*
 * Callbacks for the top buttons and the type list, both id-and-name entries, for the mutable
 * question list, and for removing one question by its Long id.
 */
package com.example.open_main.view

import com.example.common.bean.TestQuestionThreeVO
import com.example.common.core.BaseMvpView
import com.example.open_main.bean.WrongBigQuestionBean

interface KeyWordView : BaseMvpView {
    fun showTopBtn(datums: MutableList<WrongBigQuestionBean.Data>)
    fun showTypeList(datums: List<WrongBigQuestionBean.Data>)
    fun showSmallList(datums: MutableList<TestQuestionThreeVO>)
    fun removeItem(testQuestionThreeId: Long)
}
