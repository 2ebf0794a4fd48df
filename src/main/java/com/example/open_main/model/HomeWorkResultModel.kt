/*
 * Wraps one homework-result request: the assignClassesId goes unchanged into a block given to the
 * inherited getDateByFunction, along with a callback typed for WorkResultBean.
 */
package com.example.open_main.model

import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.IMainRequest
import com.example.open_main.bean.WorkResultBean

import retrofit2.http.Query

class HomeWorkResultModel : BaseMvpModel<IMainRequest>() {


    fun taskHomeWorkContent(@Query("assignClassesId") assignClassesId: String, myCallBack: MyCallBack<WorkResultBean>) {
        getDateByFunction(myCallBack) {
            taskHomeWorkInfo(assignClassesId)
        }
    }
}
