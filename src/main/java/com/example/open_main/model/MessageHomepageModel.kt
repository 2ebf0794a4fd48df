/*
 * Fetches the whole message list in one call with no parameters. The base model here is typed with
 * ISettingsRequest, unlike the IMainRequest-typed models above.
 */
package com.example.open_main.model

import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.ISettingsRequest
import com.example.open_main.bean.MessageListBean

class MessageHomepageModel : BaseMvpModel<ISettingsRequest>() {

    fun findAllMessage(myCallBack: MyCallBack<MessageListBean>) {
        getDateByFunction(myCallBack) {
            findAllMessage()
        }
    }
}
