/*
 * Drives the bind-new-phone screen. Each public method sends one request through BindNewPhoneModel
 * and turns its callback into view calls: messages, the countdown, and moving to the next screen
 * once the change succeeds.
 */
package com.example.login.presenter

import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.login.bean.PhoneCodeBean
import com.example.login.model.BindNewPhoneModel
import com.example.login.view.BindNewPhoneView

class BindNewPhonePresent : BaseMvpPresenter<BindNewPhoneView>() {
    private val bindNewPhoneModel = BindNewPhoneModel()
    fun getcode(phone: String) {
        bindNewPhoneModel.getcode(phone, object : MyCallBack<PhoneCodeBean?>() {
            override fun success(data: PhoneCodeBean?) {

                mvpView?.showmsg("获取验证码成功")
                mvpView?.startcount()
            }

            override fun fail(e: ApiException) {
                // startcount runs here as well as on success, so the resend countdown starts
                // however the code request ends.
                mvpView?.showmsg(e.getDisplayMessage().toString())
                mvpView?.startcount()
            }
        })
    }

    fun updataphone(newPhone: String, code: String) {
        bindNewPhoneModel.updataphone(newPhone,code,object : MyCallBack<PhoneCodeBean?>() {
            override fun success(data: PhoneCodeBean?) {
                mvpView?.showmsg("更换成功！")
                mvpView?.jumptonext()

            }

            override fun fail(e: ApiException) {
                // On failure only the error text is shown, and the view stays on this screen.
                mvpView?.showmsg(e.getDisplayMessage().toString())
            }

        })
    }
}
