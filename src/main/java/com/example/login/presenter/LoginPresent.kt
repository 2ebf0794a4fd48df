/*
 * Runs the login screen. getcode requests a verification code, and fastlogin and pwdlogin log in
 * by code or by password. A successful login with code 200 first stores the token and student
 * fields in SPUtils. It then hands the view a flag and the token so the view can choose its next
 * screen.
 */
package com.example.login.presenter

import com.blankj.utilcode.util.SPUtils
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.login.bean.PhoneCodeBean
import com.example.login.bean.UserInfoBean
import com.example.login.model.LoginModel
import com.example.login.view.LoginView

class LoginPresent: BaseMvpPresenter<LoginView>() {
    private val loginModel=LoginModel()
    fun getcode(phone: String) {
        loginModel.getcode(phone,object : MyCallBack<PhoneCodeBean?>() {
            override fun success(data: PhoneCodeBean?) {
                // With no view attached, nothing is shown and the countdown does not start. With
                // one, startcount runs even when data is null or its code is not 200; only the
                // message waits for a 200.
                if (mvpView!=null){

                    if (data != null) {
                        if (data.code==200){
                            mvpView?.showmsg("获取验证码成功")
                        }
                    }
                    mvpView?.startcount()
                }

            }
            override fun fail(e: ApiException) {
                mvpView?.showmsg(e.getDisplayMessage().toString())
                mvpView?.startcount()
            }
        })
    }
    /**
     * 存储用户信息
     */
    private fun savedata(userInfoBean: UserInfoBean) {
        val studentDTO: UserInfoBean.StudentDTO =userInfoBean.data.studentDTO
        // The token comes from data and the other fields from its studentDTO. Each put replaces
        // any value stored under that key by an earlier login.
        SPUtils.getInstance().put("token",userInfoBean.data.token)
        SPUtils.getInstance().put("student_id",studentDTO.id)
        SPUtils.getInstance().put("student_name",studentDTO.realname)
        SPUtils.getInstance().put("IS_OVERDUE",studentDTO.isOverdue)
        SPUtils.getInstance().put("STUDENT_ICO",studentDTO.avatar)
        SPUtils.getInstance().put("SUITE_END_TIME",studentDTO.suiteEndTime)

    }
    fun fastlogin(phonenum: String, code: String) {
        loginModel.loginbycode(phonenum,code,object : MyCallBack<UserInfoBean?>() {
            override fun success(data: UserInfoBean?) {
                if (data!=null && data.code==200){
                    savedata(data)
                    // isImprove() is wrapped as a one-element IntArray and passed with the token.
                    // A null response or any code but 200 produces no view call.
                    mvpView?.jumptocomplateinfo(intArrayOf(data.data.studentDTO.isImprove()),data.data.token)
                }
            }

            override fun fail(e: ApiException) {
                mvpView?.showmsg(e .displayMessage.toString())
            }
        })
    }

    fun pwdlogin(phonenum: String, pwd: String) {
        loginModel.loginbypwd(phonenum,pwd,object : MyCallBack<UserInfoBean?>() {
            override fun success(data: UserInfoBean?) {
                if (data!=null && data.code==200){
                    savedata(data)
                    mvpView?.jumptocomplateinfo(intArrayOf(data.data.studentDTO.isImprove()),data.data.token)
                }
            }

            override fun fail(e: ApiException) {
                mvpView?.showmsg(e.displayMessage.toString())
            }
        })

    }
}
