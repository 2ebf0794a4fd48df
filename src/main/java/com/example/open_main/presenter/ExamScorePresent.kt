/*
 * Requests the exercise result for a given classificationFourId and shows it on the view.
 */
package com.example.open_main.presenter

import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.ExciseResultBean
import com.example.open_main.model.ExamScoreModel
import com.example.open_main.view.ExamScoreView

class ExamScorePresent(): BaseMvpPresenter<ExamScoreView>() {


    private var examScoreModel = ExamScoreModel();

    fun getExamList() {
    }

    /**
     * The request is keyed by classificationFourId. The whole reply reaches showresult only with
     * code 200; a null reply, any other code or a failure leaves the view unchanged.
     */
    fun getExamScore(classificationFourId:String,number:String) {
        examScoreModel.getExciseResult(classificationFourId,object : MyCallBack<ExciseResultBean>(){
            override fun success(data: ExciseResultBean?) {

                if (data != null) {
                    if(data.code == 200){
                        getMvpView()?.showresult(data)
                    }
                }
            }

            override fun fail(e: ApiException) {

            }
        })
    }


}
