/*
 * Loads all messages through MessageHomepageModel and hands the list payload to
 * IMessageHomepageView.setListData on a 200 response; a null body, another code or a failure
 * leaves the shown list untouched.
 */
package com.example.open_main.presenter

import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.MessageListBean
import com.example.open_main.model.MessageHomepageModel
import com.example.open_main.view.IMessageHomepageView

class MessageHomepagePresenter : BaseMvpPresenter<IMessageHomepageView>() {
    /**
     * Created with the presenter and reused for every request.
     */
    private val model = MessageHomepageModel()
    fun getMesageList() {
        model.findAllMessage(object : MyCallBack<MessageListBean>() {
            override fun success(data: MessageListBean?) {
                if (data != null && data.code == 200) {
                    mvpView?.setListData(data.data)
                }
            }

            override fun fail(e: ApiException) {
            }
        })
    }
}
