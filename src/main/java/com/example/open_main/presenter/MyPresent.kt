/*
 * Presenter for the profile screen. It refreshes the login token, stores the returned student
 * details in SPUtils preferences, loads user info and unread counts, and starts a trial
 * membership. A refresh answered with code 200 runs savedata, which writes the preferences and
 * then calls getuserinfo, so the view then receives fresh user info if that request also succeeds.
 */
package com.example.open_main.presenter

import com.blankj.utilcode.util.SPUtils
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.BaseUserInfoBean
import com.example.open_main.bean.NotReadTagBean
import com.example.open_main.bean.TestVipBean
import com.example.open_main.bean.UserInfoBean
import com.example.open_main.model.MyModel
import com.example.open_main.view.MyView

class MyPresent :  BaseMvpPresenter<MyView>() {
    private var mymodel=MyModel()
    fun refreshToken(){
        mymodel.refreshToken(object : MyCallBack<UserInfoBean>() {
            override fun success(data: UserInfoBean?) {
                if (data?.code==200){
                     savedata(data)
                }
            }

            override fun fail(e: ApiException) {
            }
        })
    }
    /**
     * Writes the new token and student fields under fixed preference keys before getuserinfo is
     * called. Other code reading these keys picks up the refreshed values.
     */
    private fun savedata(userInfoBean: UserInfoBean) {
        val studentDTO = userInfoBean.data.studentDTO
        SPUtils.getInstance().put("token",userInfoBean.data.token)
        SPUtils.getInstance().put("student_id",studentDTO.id)
        SPUtils.getInstance().put("student_name",studentDTO.realname)
        SPUtils.getInstance().put("IS_OVERDUE",studentDTO.isOverdue)
        SPUtils.getInstance().put("STUDENT_ICO",studentDTO.avatar)
        SPUtils.getInstance().put("SUITE_END_TIME",studentDTO.suiteEndTime)
        getuserinfo()
    }
    fun getNotReadTag(){
        mymodel.getNotReadCount(object :MyCallBack<NotReadTagBean>(){
            override fun success(data: NotReadTagBean?) {
                if (data?.code==200){
                    mvpView?.showNotReadTag(data.data)
                }
            }

            override fun fail(e: ApiException) {
                }
        })
    }
    /**
     * tag defaults to 0; passing 1 also asks the view to hide its right view after the info is
     * shown. Any non-null body is shown, without a code check.
     */
    fun getuserinfo(tag:Int=0){
        mymodel.getuserinfo(object :MyCallBack<BaseUserInfoBean>(){
            override fun success(data: BaseUserInfoBean?) {
                if (data!=null){
                    mvpView?.showuserInfo(data)
                    if (tag==1){
                        mvpView?.hideRightView()
                    }
                }
            }
            override fun fail(e: ApiException) {
            }
        })
    }
    fun openTestVip(){
        mymodel.openTestVip(object :MyCallBack<TestVipBean>(){
            override fun success(data: TestVipBean?) {
                // The code is compared as a string here. A null body makes data?.code null, which
                // does not equal "200", so nothing is shown.
                if (data?.code.equals("200")){
                    mvpView?.openTestvipSuccess(data?.msg!!)
                }
            }

            override fun fail(e: ApiException) {
            }
        })
    }

}
