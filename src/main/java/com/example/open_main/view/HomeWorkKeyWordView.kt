package com.example.open_main.view

import com.example.common.bean.HttpExciseTestPageBean
import com.example.common.bean.TestQuestionThreeVO
import com.example.common.core.BaseMvpView
import com.example.open_main.bean.WordTypeBean

interface HomeWorkKeyWordView : BaseMvpView {
    fun showTypeList(data: List<WordTypeBean.Data>?)
    fun showSmallListSingle(data:Map<String, List<TestQuestionThreeVO>>?)
    /**
     * Has an empty default body, so implementers override it only if they use the one-argument
     * form.
     */
    fun showSmallList(data:Map<String, List<TestQuestionThreeVO>>){}
    fun showSmallList(data:Map<String, List<TestQuestionThreeVO>>, data1: HttpExciseTestPageBean?)
    fun jumpToSuccess()
    fun exit()
    fun showMsg(s: String?)
}
