/*
 * Wraps two phone-rebinding requests: one fetches a verification code for a new number, and one
 * submits that number with its code. Each hands the caller's callback and a request block to
 * getDateByFunction.
 */
package com.example.login.model

import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.login.api.ILoginRequest
import com.example.login.bean.PhoneCodeBean

class BindNewPhoneModel:BaseMvpModel<ILoginRequest>() {
 fun getcode(phone: String, dataCall: MyCallBack<PhoneCodeBean>) {
     getDateByFunction(dataCall) {
         this.getNewPhoneCode(phone)
     }
    }

  fun updataphone(newPhone:String,code: String, myCallBack: MyCallBack<PhoneCodeBean>) {
        getDateByFunction(myCallBack) {
            this.updataphone(newPhone,code)
        }
    }

}
