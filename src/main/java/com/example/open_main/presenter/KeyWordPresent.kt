/*
 * Drives the wrong-answer screens through KeyWordModel: a big-question list for a classification,
 * a small-question detail list filtered by type, and removal of a single item. The view removes an
 * item only after the server confirms with code 200, never before, so a failed request leaves the
 * list as it was.
 */
package com.example.open_main.presenter

import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.ReMoveWrongKeyBean
import com.example.open_main.bean.WrongBigQuestionBean
import com.example.open_main.bean.WrongSmallQuestionBean
import com.example.open_main.model.KeyWordModel
import com.example.open_main.view.KeyWordView

class KeyWordPresent : BaseMvpPresenter<KeyWordView>() {

    private var keywordmodel = KeyWordModel()

    fun getBigQuestion(classificationThreeId: Int) {
        // The list shown is data.data, and only on code 200.
        keywordmodel.getBigQuestionList(classificationThreeId, object : MyCallBack<WrongBigQuestionBean>() {
            override fun success(data: WrongBigQuestionBean?) {
                if (data != null && data.code == 200)
                    mvpView?.showTypeList(data.data)
            }

            override fun fail(e: ApiException) {

            }
        })

    }

    fun reMoveWrongKey(testQuestionThreeId: Long) {
        // The id from the parameter is captured by the callback and handed back to removeItem, so
        // the view must find its row by the same Long id that was sent.
        keywordmodel.reMoveWrongKeySmall(testQuestionThreeId, object : MyCallBack<ReMoveWrongKeyBean>() {
            override fun success(data: ReMoveWrongKeyBean?) {
                if (data != null && data.code == 200) {
                    mvpView?.removeItem(testQuestionThreeId)
                }
            }

            override fun fail(e: ApiException) {
            }

        })

    }

    /**
     * classificationThreeId is a String here but an Int in getBigQuestion; each is forwarded
     * unchanged to its own model call.
     */
    fun getWrongSmallDetail(classificationThreeId: String, type: String) {
        keywordmodel.getWrongSmallDetail(classificationThreeId, type, object : MyCallBack<WrongSmallQuestionBean>() {
            override fun success(data: WrongSmallQuestionBean?) {

                if (data != null && data.code == 200) {
                    mvpView?.showSmallList(data.data)
                }
            }

            override fun fail(e: ApiException) {
            }

        })

    }

}
