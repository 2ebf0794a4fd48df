/*
 * Offers code login and password login as callback-style calls, each making one ILoginRequest call
 * and delivering a UserInfoBean or an error to the given callback; no state is kept between calls.
 */
package com.example.login.model

import com.example.common.core.MyCallBack
import com.example.common.core.exception.CustomException
import com.example.common.core.presenter.BaseMvpModel
import com.example.login.api.ILoginRequest
import com.example.login.bean.UserInfoBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Both logins run on the io scheduler and call onSuccess on the Android main thread. An error
 * reaches the callback's fail.
 */
class ValidataModel : BaseMvpModel<ILoginRequest>() {
    /**
     *  验证码登录
     */
    fun loginbycode(phonenum: String, code: String, myCallBack: MyCallBack<UserInfoBean>) {
        iRequest.codelogin(phonenum, code)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ myCallBack.onSuccess(it) }, { myCallBack.fail(CustomException.handleException(it)) })
    }
    /**
     *密码登录
     */
    fun loginbypwd(phonenum: String, pwd: String, myCallBack: MyCallBack<UserInfoBean>) {
        // subscribeOn sets where the request runs wherever it sits in the chain, but observeOn
        // must stay before subscribe so that both callbacks move to the main thread.
        iRequest.pwdlogin(phonenum, pwd).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ myCallBack.onSuccess(it) }, { myCallBack.fail(CustomException.handleException(it)) })
    }
}
