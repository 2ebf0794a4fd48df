/*
 * Callbacks through which a screen receives the TestQuestionThreeVO list, progress and message
 * strings, the SaveTestPaperBean for jumptoSuccessPage, and an exit signal.
 */
package com.example.open_main.view

import com.example.common.bean.TestQuestionThreeVO
import com.example.common.core.BaseMvpView
import com.example.open_main.bean.SaveTestPaperBean

interface PlayArticleView : BaseMvpView {
    fun showquestionList(data: List<TestQuestionThreeVO>)
    fun exit()
    fun showProGress(s: String)
    fun jumptoSuccessPage(data: SaveTestPaperBean)
    fun showMsg(s: String)
}
