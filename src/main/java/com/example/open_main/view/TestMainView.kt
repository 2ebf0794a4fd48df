package com.example.open_main.view

import com.example.common.bean.QuestionListBean
import com.example.common.core.BaseMvpView
import com.example.open_main.bean.SaveTestPaperBean

interface TestMainView : BaseMvpView {
    fun showpage(mutableList: MutableList<QuestionListBean>?)
    fun jumpToHomeWorkSuccess()
    fun jumptoSuccessPage(data:SaveTestPaperBean?)
    fun exit()
    fun showMsg(msg: String?)
    /**
     * Both default to doing nothing, so implementers need to override them only if they use them.
     */
    fun deleteSeletitem(testQuestionOneId:String){}
    fun finishPage(){}
}
