/*
 * Presenter for a notification-message screen. It asks MessageOfNotifyModel for the notices of a
 * given type and sends a status change for one message back through the same model, then tells the
 * attached view what to show. Results come back through MyCallBack, and the view is reached
 * through the nullable mvpView, so a result that arrives after the view is detached changes
 * nothing on screen.
 */
package com.example.open_main.presenter

import com.example.common.bean.ResultBean
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.common.util.Event
import com.example.open_main.bean.SingleMessageListBean
import com.example.open_main.model.MessageOfNotifyModel
import com.example.open_main.view.MessageOfNotifyView
import org.greenrobot.eventbus.EventBus

class MessageOfNotifyPresent :BaseMvpPresenter<MessageOfNotifyView>() {
    private var mymodel=MessageOfNotifyModel()
    /**
     * Sends the Int status as a string. Only a response code of 200 leads to the message, the view
     * refresh and an EventBus ShowClassPage post that other subscribers can react to.
     */
    fun alowOrreject(msgId:String,changeStatus:Int){
        mymodel.joinOrRejectClass(msgId,changeStatus.toString(),object :MyCallBack<ResultBean>(){
            override fun success(data: ResultBean?) {
                if (data?.code==200){
                    mvpView?.showerr(data.msg)
                    mvpView?.refresh()
                    EventBus.getDefault().post(Event.ShowClassPage())
                }
            }

            override fun fail(e: ApiException) {

            }
        })
    }
    fun getNotifyMessage(msgType:Int){
        mymodel.getNotifyList(msgType,object :MyCallBack<SingleMessageListBean>(){
            override fun success(data: SingleMessageListBean?) {
                if (data?.code==200){
                    // Unwraps two levels of data from the bean before the list reaches the view.
                    mvpView?.showList(data.data.data)
                }
            }

            override fun fail(e: ApiException) {

            }
        })
    }
    /**
     * Passes isJoin through as given, whereas alowOrreject converts an Int status to a string
     * first.
     */
    fun joinOrRejectClass(id:String,isJoin:String){
        mymodel.joinOrRejectClass(id,isJoin,object :MyCallBack<ResultBean>(){
            override fun success(data: ResultBean?) {

            }

            override fun fail(e: ApiException) {

            }
        })
    }
}
