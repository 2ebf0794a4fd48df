/*
 * Settings data access: each method hands its callback and a one-line request to
 * getDateByFunction, covering update info, logout, user info, and reading or setting the current
 * engine, with no state kept between calls.
 */
package com.example.open_main.model

import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.IMainRequest
import com.example.open_main.bean.BaseUserInfoBean
import com.example.open_main.bean.CurrentEngineBean
import com.example.open_main.bean.LogOutBean
import com.example.open_main.bean.UpdateBean

class SettingModel : BaseMvpModel<IMainRequest>() {
    fun getUpdateInfo(myCallBack: MyCallBack<UpdateBean>) {
        getDateByFunction(myCallBack) { updateInfo }
    }

    fun logout(myCallBack: MyCallBack<LogOutBean>) {
        getDateByFunction(myCallBack) { logout() }
    }

    fun getuserinfo(myCallBack: MyCallBack<BaseUserInfoBean>) {
        getDateByFunction(myCallBack) { iRequest.getuserInfo() }
    }

    fun getCurrentEngine(myCallBack: MyCallBack<CurrentEngineBean>) {
        getDateByFunction(myCallBack) { currentEngine }
    }

    fun setCurrentEngine(
        engine: Int,
        myCallBack: MyCallBack<CurrentEngineBean>
    ) {
        // The inner call takes one argument, so it cannot match this two-parameter method and
        // resolves to the request named setCurrentEngine instead of recursing.
        getDateByFunction(myCallBack) { setCurrentEngine(engine) }
    }
}
