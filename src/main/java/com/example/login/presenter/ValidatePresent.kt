/*
 * Handles the phone verification step: getCode asks LoginModel to send a code, and validataphone
 * checks the one the user typed, each reporting to the attached ValidatePhoneView. A reply with
 * any code other than 200 shows the server's msg instead of taking the success path.
 */
package com.example.login.presenter

import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.login.bean.PhoneCodeBean
import com.example.login.model.LoginModel
import com.example.login.view.ValidatePhoneView

class ValidatePresent : BaseMvpPresenter<ValidatePhoneView>(){

    private val loginModel : LoginModel = LoginModel()

    fun getCode(){
        loginModel.getcode(object :MyCallBack<PhoneCodeBean>(){
            override fun success(data: PhoneCodeBean?) {

                if(mvpView !=null&&null != data){

                    // The countdown starts on code 200 and on failure, but not when the server
                    // answers with another code.
                    if(data.code==200){
                        mvpView?.showmsg("获取验证码成功")
                        mvpView?.startcount()
                    }else{
                        mvpView!!.showmsg(data.msg)
                    }


                }
            }

            override fun fail(e: ApiException) {

                mvpView?.let {
                    it.showmsg(e.displayMessage.toString())
                    it.startcount()
                }

            }

        })
    }

    fun validataphone(code:String){

        loginModel.validataphone(code,object :MyCallBack<PhoneCodeBean>(){
            override fun success(data: PhoneCodeBean?) {
                if(mvpView !=null&&null != data){

                    // Only code 200 moves the view on through jumptonext.
                    if(data.code==200){
                        mvpView?.showmsg("验证成功！")
                        mvpView?.jumptonext()
                    }else{
                        mvpView!!.showmsg(data.msg)
                    }


                }
            }

            override fun fail(e: ApiException) {
                mvpView?.showmsg(e.displayMessage.toString())
            }

        })
    }
}
