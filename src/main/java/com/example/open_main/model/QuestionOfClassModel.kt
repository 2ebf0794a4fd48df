/*
 * Requests the class list through getDateByFunction and reports the result to the caller's
 * callback as a MyClassInfoBean.
 */
package com.example.open_main.model

import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.IMainRequest
import com.example.open_main.bean.MyClassInfoBean

class QuestionOfClassModel: BaseMvpModel<IMainRequest>() {
    private var page = 0
    fun getMyClassList(myCallBack: MyCallBack<MyClassInfoBean>) {
        getDateByFunction(myCallBack) {
            getMyClass()
        }
    }
}
