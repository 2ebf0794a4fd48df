/*
 * Forwards the old password, the new password and its repetition unchanged, in that order, to the
 * password-change request, and nothing here compares the two new values first.
 */
package com.example.open_main.model

import com.example.common.bean.ResultBean
import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.IMainRequest

class ChangePwdModel: BaseMvpModel<IMainRequest>() {
    //修改密码
    fun changePwd(oldPassword:String,newPassword:String,newPasswordAgain:String,  myCallBack: MyCallBack<ResultBean>){
        getDateByFunction(myCallBack){
              it.changePwd(oldPassword,newPassword,newPasswordAgain)
        }
    }
}
