/*
 * Drives the register and password-reset screens: each public method sends one request through
 * RegisterModel and turns the callback into calls on the attached view. The view is read through
 * mvpView inside every callback, so a view that is gone when the reply arrives gets nothing.
 * Registration stores the token and student id before telling the view to move on.
 */
package com.example.login.presenter

import com.blankj.utilcode.util.SPUtils
import com.example.common.bean.ResultBean
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.login.bean.PhoneCodeBean
import com.example.login.bean.RegistBean
import com.example.login.model.RegisterModel
import com.example.login.view.RegisterView

class RegisterPresent : BaseMvpPresenter<RegisterView>() {

    private val registerModel: RegisterModel = RegisterModel()

    fun getcode(phone: String) {

        // Both outcomes start the countdown, and a failure also shows the error text; the success
        // body is never inspected, so any reply counts.
        registerModel.getcode(phone, object : MyCallBack<PhoneCodeBean>() {
            override fun success(data: PhoneCodeBean?) {
                mvpView?.startcount()
            }

            override fun fail(e: ApiException) {
                mvpView?.apply {
                    showmsg(e.displayMessage.toString())
                    startcount()
                }

            }

        })
    }

    fun getForgetPhone(phone: String) {
        // The countdown starts before the request is sent, and a failure calls startcount again;
        // on success only code 200 shows a message, and other codes leave the view unchanged.
        mvpView?.startcount()
        registerModel.getForgetPhone(phone, object : MyCallBack<ResultBean>() {
            override fun success(data: ResultBean?) {
                if (mvpView != null && data!=null) {
                    if(data.code==200){
                        mvpView!!.showmsg("获取验证码成功")
                    }

                }
            }

            override fun fail(e: ApiException) {
                mvpView?.apply {
                    showmsg(e.displayMessage.toString())
                    startcount()
                }

            }

        })
    }

    fun registaccount(phone: String,code: String,pwd: String) {

        registerModel.registaccount(phone,code,pwd, object : MyCallBack<RegistBean>() {
            override fun success(data: RegistBean?) {
                // Only code 200 proceeds, and savedata runs first so the token and student id are
                // stored before the view navigates; the first argument wraps the student's
                // isImprove value in a one-element array.
                if (data != null && data.code == 200) {
                    savedata(data)
                    mvpView?.jumptocomplateinfo(intArrayOf(data.data.studentDTO.isImprove),data.data.token)
                }

            }

            override fun fail(e: ApiException) {
                mvpView?.showmsg(e.displayMessage.toString())
            }

        })
    }

    fun resetpwd(phone: String, code: String, pwd: String) {
        registerModel.resetpwd(phone, code, pwd, object : MyCallBack<ResultBean>() {
            override fun success(data: ResultBean?) {
                if (data != null) {
                    if (data.code == 200) {
                        mvpView?.showmsg("重置成功")
                        // Same navigation call as registration, but with no flags and an empty
                        // token.
                        mvpView?.jumptocomplateinfo(intArrayOf(),"")
                    }

                }
            }

            override fun fail(e: ApiException) {
                mvpView?.showmsg(e.displayMessage.toString())
            }

        })
    }



    /**
     * Writes to the default SPUtils store under the keys token and student_id, replacing any
     * earlier values.
     */
    private fun savedata(registBean: RegistBean) {
        SPUtils.getInstance().put("token",registBean.data.token )
        SPUtils.getInstance().put("student_id",registBean.data.studentDTO.id )
    }
}
