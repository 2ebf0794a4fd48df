/*
 * Loads a TestInfoBean for a test paper, a homework or an exercise, each by handing the callback
 * and a request to getDateByFunction; only the exercise lookup builds its own query map.
 */
package com.example.open_main.model

import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.IMainRequest
import com.example.open_main.bean.TestInfoBean

class TestInfoModel : BaseMvpModel<IMainRequest>() {

    fun gettestpagedetail(testPaperId: String, myCallBack: MyCallBack<TestInfoBean>) {
        getDateByFunction(myCallBack){
            getTestDetail(testPaperId)
        }
    }
    fun getHomeWorkDetail(homeWorkId: String,myCallBack: MyCallBack<TestInfoBean>){
        getDateByFunction(myCallBack) { getHomeWorkDetail(homeWorkId) }
    }

    //获取习题详情
    fun getExerciseDetail(
        id: String?,
        peperId: String?,
        myCallBack: MyCallBack<TestInfoBean>
    ) {
        // LinkedHashMap keeps id ahead of paperId, and a null or empty argument leaves its key
        // out, so id "7" with peperId "" yields only {id=7}.
        val params: MutableMap<String, String> = LinkedHashMap()
        if (id != null && id.length > 0) {
            params["id"] = id
        }
        if (peperId != null && peperId.length > 0) {
            params["paperId"] = peperId
        }
        getDateByFunction(myCallBack) {
           getExerciseDetail(params)
        }
    }

}
