/*
 * Groups the class requests on IMainRequest: fetching the class list, renaming and leaving. Each
 * method hands getDateByFunction the caller's callback and a lambda that issues one request.
 */
package com.example.open_main.model

import com.example.common.bean.ResultBean
import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.IMainRequest
import com.example.open_main.bean.MyClassInfoBean

class MyClassModel : BaseMvpModel<IMainRequest>() {
    private var page = 0
    //获取班级列表
    fun getMyClassList(myCallBack: MyCallBack<MyClassInfoBean>) {
        getDateByFunction(myCallBack) { it.getMyClass() }
    }

    //修改班级名称
    fun changeName(name: String, myCallBack: MyCallBack<ResultBean>) {
        // Only the new name is sent; no class id is passed with it.
        getDateByFunction(myCallBack) { it.changeName(name) }
    }

    //退出班级
    fun exitClass(myCallBack: MyCallBack<ResultBean>) {
        getDateByFunction(myCallBack) { it.exitClass() }
    }
}
