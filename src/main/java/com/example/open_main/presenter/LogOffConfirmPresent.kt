/*
 * Submits an account cancellation with a reason and a statement through LogOffConfirmModel and, on
 * a 200 response, shows the server message and closes the page.
 */
package com.example.open_main.presenter

import com.example.common.bean.ResultBean
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.model.LogOffConfirmModel
import com.example.open_main.view.LogOffConfirmView

class LogOffConfirmPresent : BaseMvpPresenter<LogOffConfirmView>() {
    private var logOffConfirmModel = LogOffConfirmModel()
    fun logOff(cancelReason: String, cancelStatement: String) {
        logOffConfirmModel.logOffConfirm(cancelReason, cancelStatement, object : MyCallBack<ResultBean>() {
            override fun success(data: ResultBean?) {
                // The message is shown before finishPage so it is issued while the page is still
                // open; a failure or non-200 code keeps the page open with no message.
                if (data != null && data.code == 200) {
                    mvpView?.showerr(data.msg)
                    mvpView?.finishPage()
                }
            }

            override fun fail(e: ApiException) {
            }

        })
    }

}
