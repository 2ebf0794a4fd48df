/*
 * Fetches test-paper data, the paper content and its big questions, each through getDateByFunction
 * with a lambda over IMainRequest.
 */
package com.example.open_main.model

import com.example.common.bean.HttpExciseTestPageBean
import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.IMainRequest
import com.example.open_main.bean.BigQuestionBean

class OneBookTypeModel : BaseMvpModel<IMainRequest>() {

    //获取套卷题目内容
    fun papercontent(testPaperId: Long,myCallBack: MyCallBack<HttpExciseTestPageBean>) {
        // The Long id is sent as its decimal string, so 42 becomes "42".
        getDateByFunction(myCallBack) { it.testPaperContent(testPaperId.toString()) }
    }

    //获取大题
    fun getBigQuestion(testPaperId: String?,myCallBack: MyCallBack<BigQuestionBean>) {
        // A null testPaperId throws at the !! once the lambda runs.
        getDateByFunction(myCallBack) { it.getBigQuestion(testPaperId!!) }
    }

}
