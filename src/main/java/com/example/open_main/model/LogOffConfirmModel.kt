/*
 * Sends an account-cancellation confirmation. The reason and statement strings pass unchanged into
 * a getDateByFunction block, and the result arrives typed as ResultBean.
 */
package com.example.open_main.model

import com.example.common.bean.ResultBean
import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.IMainRequest

import retrofit2.http.Query

class LogOffConfirmModel : BaseMvpModel<IMainRequest>() {


    fun logOffConfirm(
        @Query("cancelReason") cancelReason: String, @Query("cancelStatement") cancelStatement: String, myCallBack: MyCallBack<ResultBean>) {
        getDateByFunction(myCallBack) {
            // This call takes two arguments, so it resolves on the block's receiver rather than
            // recursing.
            logOffConfirm(cancelReason, cancelStatement)
        }
    }

}
