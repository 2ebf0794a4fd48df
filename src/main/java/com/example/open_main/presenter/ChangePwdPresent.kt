package com.example.open_main.presenter

import com.example.common.bean.ResultBean
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.model.ChangePwdModel
import com.example.open_main.view.ChangePwdView

class ChangePwdPresent : BaseMvpPresenter<ChangePwdView>() {

    private var changePwdModel: ChangePwdModel = ChangePwdModel()

    fun changePwd(oldPassword: String, newPassword: String, newPasswordAgain: String) {
        changePwdModel.changePwd(oldPassword,newPassword,newPasswordAgain,object :MyCallBack<ResultBean>() {
            override fun success(data: ResultBean?) {
                if (data != null) {
                    if (data?.code==200) {
                        // On code 200 the server message is shown and then the page closes. Any
                        // other code leaves the page open, with its msg shown by NetworkManager; a
                        // failed request shows its message.
                        mvpView?.showerr(data.msg)
                        mvpView?.finishPage()
                    }
                }
            }

            override fun fail(e: ApiException) {
                mvpView?.showerr(e.displayMessage)
            }

        })
    }
}
