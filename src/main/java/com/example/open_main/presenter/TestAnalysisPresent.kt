/*
 * Fetches an analysis page either by classification, number and paper id, or, for homework, by
 * assigned-class id. Both paths send the inner data to the same showpage method, so the view
 * cannot tell which path produced it. Both paths check only for a null body, and failures produce
 * no view call.
 */
package com.example.open_main.presenter

import com.example.common.bean.HttpExciseTestPageBean
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.model.TestAnalysisModel
import com.example.open_main.view.TestAnalysisView

class TestAnalysisPresent : BaseMvpPresenter<TestAnalysisView>() {
    private var testAnalysisModel= TestAnalysisModel()
    fun getTestAnalysis(classificationFourId:String,number:String,paperId:String){
        // All three ids go to the model unchanged as strings, with no empty or format check here.
        testAnalysisModel.getTestAnalysis(classificationFourId,number,paperId,object:MyCallBack<HttpExciseTestPageBean>(){
            override fun success(data: HttpExciseTestPageBean?) {
                if(data!=null){
                    getMvpView()?.showpage(data.data)
                }
            }

            override fun fail(e: ApiException) {
            }
        })
    }

    //作业分析页面
    fun getHomeWorkTestAnalysis(assignClassesId: String){
        // Shares the same callback body as getTestAnalysis, so any change to how results are shown
        // must be made in both places.
        testAnalysisModel.getHomeWorkTestAnalysis(assignClassesId,object:MyCallBack<HttpExciseTestPageBean>(){
            override fun success(data: HttpExciseTestPageBean?) {
                if(data!=null){
                    getMvpView()?.showpage(data.data)
                }
            }

            override fun fail(e: ApiException) {
            }
        })
    }
}
