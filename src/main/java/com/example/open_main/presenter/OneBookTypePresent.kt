/*
 * Presenter for one book type that requests content for a paper by id and the big-question list
 * for a paper. The big-question list is shown through OneBookTypeView.
 */
package com.example.open_main.presenter

import com.example.common.bean.HttpExciseTestPageBean
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.BigQuestionBean
import com.example.open_main.model.OneBookTypeModel
import com.example.open_main.view.OneBookTypeView

class OneBookTypePresent :  BaseMvpPresenter<OneBookTypeView>() {
    private var oneBookTypeModel= OneBookTypeModel()
    fun getnewpagedata(testPaperId: Long) {
        oneBookTypeModel.papercontent(testPaperId, object :
            MyCallBack<HttpExciseTestPageBean>() {
            override fun success(data: HttpExciseTestPageBean?) {

            }

            override fun fail(e: ApiException) {

            }

        })
    }
    /**
     * Takes the paper id as a String, while getnewpagedata takes a Long. Any non-null body reaches
     * the view with no code check.
     */
    fun getBigQuestionList(testPaperId:String){
        oneBookTypeModel.getBigQuestion(testPaperId,object :MyCallBack<BigQuestionBean>(){
            override fun success(data: BigQuestionBean?) {
              if (data!=null){
                  mvpView?.showlist(data)
              }
            }

            override fun fail(e: ApiException) {

            }
        })
    }
}
