/*
 * Fetches the exercise result for one classificationFourId string through IMainRequest and hands
 * the ExciseResultBean to the caller's MyCallBack by way of getDateByFunction.
 */
package com.example.open_main.model

import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.IMainRequest
import com.example.open_main.bean.ExciseResultBean

class ExamScoreModel : BaseMvpModel<IMainRequest>() {

    /**
     * 获取成绩
     */
    fun getExciseResult(classificationFourId: String, myCallBack: MyCallBack<ExciseResultBean>) {
        getDateByFunction(myCallBack) {
            getExciseResult(classificationFourId)
        }
    }


}
