/*
 * Each method asks one shared SettingModel for data through a MyCallBack and hands the result to
 * the attached SettingView. The safe call on getMvpView() skips the update when no view is
 * returned. setCurrentEngine chains into getCurrentEngine after success, so the view is refreshed
 * from the server rather than from the requested value. Every fail handler here is empty, so
 * failures produce no view call.
 */
package com.example.open_main.presenter

import com.blankj.utilcode.util.AppUtils
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.BaseUserInfoBean
import com.example.open_main.bean.CurrentEngineBean
import com.example.open_main.bean.LogOutBean
import com.example.open_main.bean.UpdateBean
import com.example.open_main.model.SettingModel
import com.example.open_main.view.SettingView

class SetttingPresent : BaseMvpPresenter<SettingView>() {
    private var settingmodel = SettingModel()

    /*
    * 检查更新
    * */
    fun checkForupdata() {
        settingmodel.getUpdateInfo(object:MyCallBack<UpdateBean>(){
            override fun success(data: UpdateBean?) {
             // A null body or any code other than 200 leads to no view call at all, not even the
             // message.
             if(data!=null&&data.code==200){
                // An update is offered only when the installed version code is strictly lower than
                // the server's. For example, installed 12 against server 12 shows the message,
                // while 11 against 12 opens the dialog.
                if (AppUtils.getAppVersionCode()<data.data.versionCode){
                    getMvpView()?.showUpdataDia(data)
                }else{
                    getMvpView()?.showerr("已经是最新版本了！")
                }
             }
            }

            override fun fail(e: ApiException) {
            }
        })
    }
    fun logout(){
        settingmodel.logout(object :MyCallBack<LogOutBean>(){
            override fun success(data: LogOutBean?) {
                // The view's logout runs on any success, even with a null body, because the
                // response content is never inspected.
                getMvpView()?.logout()
            }
            override fun fail(e: ApiException) {
            }
        })
    }

    fun getCurrentEngine(){
        settingmodel.getCurrentEngine(object :MyCallBack<CurrentEngineBean>(){
            override fun success(data: CurrentEngineBean?) {
                // Data is forwarded even when null or non-200, so showCurrentEngine must handle
                // both.
                getMvpView()?.showCurrentEngine(data)
            }
            override fun fail(e: ApiException) {
            }
        })
    }

    fun setCurrentEngine(engine:Int){
        settingmodel.setCurrentEngine(engine,object :MyCallBack<CurrentEngineBean>(){
            override fun success(data: CurrentEngineBean?) {
                if(data!=null&&data.code==200){
                    // Re-reading the engine lets the view show the value the server now holds, and
                    // the server's msg is shown as well.
                    getCurrentEngine()
                    getMvpView()?.showerr(data.msg)
                }
            }
            override fun fail(e: ApiException) {
            }
        })
    }

    /*
    * 获取用户基本信息
    */
    fun getuserinfo(){
        settingmodel.getuserinfo(object :MyCallBack<BaseUserInfoBean>(){
            override fun success(data: BaseUserInfoBean?) {
                // Only null is filtered here; unlike checkForupdata, the response code is not
                // checked.
                if(data!=null){
                    getMvpView()?.showuserInfo(data)
                }
            }
            override fun fail(e: ApiException) {
            }
        })
    }
}
