/*
 * Wraps two IMainRequest calls, the notification list by message type and a class join decision,
 * each passed as a lambda with the caller's callback to the inherited getDateByFunction.
 */
package com.example.open_main.model

import com.example.common.bean.ResultBean
import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.IMainRequest
import com.example.open_main.bean.SingleMessageListBean

class MessageOfNotifyModel : BaseMvpModel<IMainRequest>() {

    //获取通知列表
    fun getNotifyList(msgType: Int, myCallBack: MyCallBack<SingleMessageListBean>) {
        getDateByFunction(myCallBack) { it.getAllMsg(msgType) }
    }

    //同意或者拒绝入班
    fun joinOrRejectClass(id: String, isJoin: String, myCallBack: MyCallBack<ResultBean>) {
        // isJoin is forwarded unchanged as a string.
        getDateByFunction(myCallBack) { it.joinOrRejectClass(id, isJoin) }
    }

}
