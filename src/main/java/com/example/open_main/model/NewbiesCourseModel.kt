/*
 * Loads the newbie course list with one getNewUserTour call, passed with the caller's callback to
 * getDateByFunction.
 */
package com.example.open_main.model

import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.IMainRequest
import com.example.open_main.bean.NewUserBean

class NewbiesCourseModel : BaseMvpModel<IMainRequest>() {
    //获取新手课程列表
    fun getCourseList(myCallBack: MyCallBack<NewUserBean>) {
        getDateByFunction(myCallBack){it.getNewUserTour()}
    }
}
