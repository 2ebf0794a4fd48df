/*
 * Loads test analysis as an HttpExciseTestPageBean, either for a paper keyed by
 * classificationFourId, number and paperId, or for a homework keyed by assignClassesId, each by
 * handing the callback and request to getDateByFunction.
 */
package com.example.open_main.model

import com.example.common.bean.HttpExciseTestPageBean
import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.IMainRequest

class TestAnalysisModel : BaseMvpModel<IMainRequest>() {
    fun getTestAnalysis(classificationFourId:String,
                        number:String,
                        paperId:String,
                        myCallBack: MyCallBack<HttpExciseTestPageBean>){
        // The inner three-argument call resolves to the request, not to this four-parameter
        // method.
        getDateByFunction(myCallBack){getTestAnalysis(classificationFourId,number,paperId)}
    }
    fun getHomeWorkTestAnalysis(assignClassesId:String,myCallBack: MyCallBack<HttpExciseTestPageBean>){
        getDateByFunction(myCallBack){getHomeWorkAnalysis(assignClassesId)}
    }
}
