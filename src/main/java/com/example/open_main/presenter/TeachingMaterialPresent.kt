/*
 * Loads the big-question list for a third-level classification through KeyWordModel and forwards
 * it to a KeyWordView, so this presenter shares that view contract.
 */
package com.example.open_main.presenter

import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.WrongBigQuestionBean
import com.example.open_main.model.KeyWordModel
import com.example.open_main.view.KeyWordView

class TeachingMaterialPresent : BaseMvpPresenter<KeyWordView>() {
    private var keywordmodel=KeyWordModel()
    fun getOneList(pageType: Int, classificationTwoId: Long) {

    }

    //获取大题列表
    fun getBigQuestion(classificationThreeId:Int){
        keywordmodel.getBigQuestionList(classificationThreeId,object:MyCallBack<WrongBigQuestionBean>(){
            override fun success(data: WrongBigQuestionBean?) {
                // Only a null body is filtered; the response code is not checked before
                // showTypeList, and failures reach nothing.
                if (data != null) {
                    getMvpView()?.showTypeList(data.data)
                }
            }

            override fun fail(e: ApiException) {
            }
        })
    }
}
