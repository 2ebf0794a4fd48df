/*
 * Groups three IMainRequest calls behind getDateByFunction: logout, the exam list and the banner
 * list for a given type, each reporting its bean to the supplied MyCallBack.
 */
package com.example.open_main.model

import com.example.common.MyApplication
import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.IMainRequest
import com.example.open_main.bean.BannerBean
import com.example.open_main.bean.ExamBean
import com.example.open_main.bean.LogOutBean

class ExamModel : BaseMvpModel<IMainRequest>() {

    /**
     * 登出
     * */
    fun logout(myCallBack: MyCallBack<LogOutBean>) {
        getDateByFunction(myCallBack) { logout() }
    }

    /**
     * 获取考试列表
     * */
    fun getexamlist(myCallBack: MyCallBack<ExamBean>) {
        // The student id comes from MyApplication, not from the caller, and is converted with
        // toLong before the request.
        getDateByFunction(myCallBack) { getexamlist(MyApplication.studentId.toLong()) }
    }

    /**
     * 获取轮播图
     * */
    fun getbannerlist(type: String, myCallBack: MyCallBack<BannerBean>) {
        getDateByFunction(myCallBack) { getbannerlist(type) }
    }
}
