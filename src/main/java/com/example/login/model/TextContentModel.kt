/*
 * Looks up text content by title and hands the TextContentBean, or the failure, to the caller's
 * callback through getDateByFunction.
 */
package com.example.login.model

import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.login.api.ILoginRequest
import com.example.login.bean.TextContentBean

class TextContentModel : BaseMvpModel<ILoginRequest>() {

    /**
     *按标题查询文本内容
     */
    fun queryTextContent(title:String,dataCall: MyCallBack<TextContentBean>) {
        getDateByFunction(dataCall) {
            queryTextContent(title)
        }
    }


}
