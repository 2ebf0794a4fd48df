/*
 * Turns phone checks, code requests and two kinds of login into callback-style calls: each method
 * passes its own callback to getDateByFunction with a lambda that makes one request. No state is
 * kept, so calls may come in any order, and results arrive only through the callbacks.
 */
package com.example.login.model

import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.login.api.ILoginRequest
import com.example.login.bean.PhoneCodeBean
import com.example.login.bean.UserInfoBean

class LoginModel : BaseMvpModel<ILoginRequest>() {

    /**
     * 校验手机号
     */
    fun validataphone(code: String, myCallBack: MyCallBack<PhoneCodeBean>) {
        getDateByFunction(myCallBack) {
            validataphone(code)
        }
    }
    /**
     * 获取验证码
     */
    fun getcode(phone: String, dataCall: MyCallBack<PhoneCodeBean>) {
        getDateByFunction(dataCall) {
            getphone(phone)
        }
    }

    /**
     *  验证码登录
     */
    fun loginbycode(phonenum: String, code: String, myCallBack: MyCallBack<UserInfoBean>) {
        getDateByFunction(myCallBack) {
            codelogin(phonenum, code)
        }
    }
    /**
     *密码登录
     */
    fun loginbypwd(phonenum: String, pwd: String, myCallBack: MyCallBack<UserInfoBean>) {
        getDateByFunction(myCallBack) {
            pwdlogin(phonenum, pwd)
        }
    }
    /**
     * 获取验证码（无参数）
     */
    fun getcode(dataCall: MyCallBack<PhoneCodeBean>) {
        getDateByFunction(dataCall) {
            // Unlike the other getcode, this one passes no phone number to the request.
            getphone()
        }
    }

}
