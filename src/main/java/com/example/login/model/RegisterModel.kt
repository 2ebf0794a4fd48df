/*
 * Sends the requests behind registration and password recovery (code requests, account creation
 * and password reset) and reports each outcome to the caller's MyCallBack. Nothing is stored
 * between calls, so the methods are independent of each other.
 */
package com.example.login.model

import com.example.common.bean.ResultBean
import com.example.common.core.MyCallBack
import com.example.common.core.exception.CustomException
import com.example.common.core.presenter.BaseMvpModel
import com.example.login.api.ILoginRequest
import com.example.login.bean.PhoneCodeBean
import com.example.login.bean.RegistBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Except for getForgetPhone, these methods subscribe directly. The request runs on the io
 * scheduler and onSuccess is called on the Android main thread. An error reaches the callback's
 * fail.
 */
class RegisterModel : BaseMvpModel<ILoginRequest>() {

    /**
     *获取验证码
     */
    fun getcode(phone: String, dataCall: MyCallBack<PhoneCodeBean>) {
        // The phone number goes straight to the request, and each Throwable is passed through
        // CustomException.handleException before it reaches fail.
        iRequest.getphone(phone)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ dataCall.onSuccess(it) }, { dataCall.fail(CustomException.handleException(it)) })
    }
    /**
     *忘记密码时
     */
    fun getForgetPhone(phone: String, dataCall: MyCallBack<ResultBean>) {
        getDateByFunction(dataCall) {
            // This call has one argument while the enclosing method takes two, so it does not call
            // itself.
            getForgetPhone(phone)
        }
    }
    /**
     *注册
     */
    fun registaccount(phone: String, code: String,pwd:String, myCallBack: MyCallBack<RegistBean>) {
        iRequest.registeraccount(phone, code,pwd)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ myCallBack.onSuccess(it) }, { myCallBack.fail(CustomException.handleException(it)) })
    }
    /**
     *重置密码
     */
    fun resetpwd(phone: String, code: String,pwd:String, myCallBack: MyCallBack<ResultBean>) {
        // phone, code and pwd are passed in the order they arrive, and nothing here checks them,
        // so the request is made even if any of them is empty.
        iRequest.resetpwd(phone,code,pwd)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ myCallBack.onSuccess(it) }, { myCallBack.fail(CustomException.handleException(it)) })
    }
}
