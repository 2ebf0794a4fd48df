/*
 * Fetches a text entry by title through TextContentModel and hands its content to the attached
 * TextContentView.
 */
package com.example.login.presenter

import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.login.bean.TextContentBean
import com.example.login.model.TextContentModel
import com.example.login.view.TextContentView

class TextContentPresent : BaseMvpPresenter<TextContentView>(){

    private val textContentModel:TextContentModel = TextContentModel()

    fun getTextContent(title:String){

        textContentModel.queryTextContent(title,object :MyCallBack<TextContentBean>(){
            override fun success(data: TextContentBean?) {

                // Only code 200 is shown, and only the first list entry's contentText; the list
                // needs at least one entry, since index 0 of an empty list throws.
                if (data!=null&&data.code==200){
                    mvpView?.showText(data.data.list[0].contentText)
                }

            }

            override fun fail(e: ApiException) {
                mvpView?.apply {
                }
            }

        })
    }
}
