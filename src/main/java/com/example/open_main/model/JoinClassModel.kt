/*
 * Forwards a class number and a teacher mobile unchanged into a getDateByFunction request block,
 * with a ResultBean callback. MainModel.joinToClass does the same.
 */
package com.example.open_main.model

import com.example.common.bean.ResultBean
import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.IMainRequest

class JoinClassModel : BaseMvpModel<IMainRequest>() {

    fun joinToClass(classesNo:String,teacherMobile:String, myCallBack: MyCallBack<ResultBean>) {
        getDateByFunction(myCallBack) {
            joinToClass(classesNo,teacherMobile)
        }
    }
}
