/*
 * Callbacks for wrong questions: the type choices, the wrong count, keyword book data, a mutable
 * list of KeyWordTwoBean entries, messages, and two removals, each taking an id as text.
 */
package com.example.open_main.view

import com.example.common.core.BaseMvpView
import com.example.open_main.bean.ErrorProblemTypeBean
import com.example.open_main.bean.KeyWordBookBean
import com.example.open_main.bean.KeyWordTwoBean

interface ErrorProblemView : BaseMvpView {
    fun showSelectItem(mutableList: MutableList<ErrorProblemTypeBean>)
    fun showWrongNum(wrongQuestionsNumber: Int)
    fun showDataList(data: KeyWordBookBean)
    fun showTwoList(datums: MutableList<KeyWordTwoBean.Datum>)
    fun showMsg(s: String)
    fun deleteSeletitem(id: String)
    fun deleteSeletOneitem(id: String)
}
