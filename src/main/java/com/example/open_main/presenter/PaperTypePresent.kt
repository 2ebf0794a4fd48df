/*
 * Loads the list of download types from PaperTypeModel and shows it on PaperTypeView only when the
 * server reports code 200.
 */
package com.example.open_main.presenter

import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.DownLoadTypeBean
import com.example.open_main.model.PaperTypeModel
import com.example.open_main.view.PaperTypeView

class PaperTypePresent :  BaseMvpPresenter<PaperTypeView>() {
    private var paperTypeModel=PaperTypeModel()
    fun getDownLoadTypeList() {
        paperTypeModel.getDownLoadTypeList(object : MyCallBack<DownLoadTypeBean>() {
            override fun success(data: DownLoadTypeBean?) {
                // A null body makes data?.code null, so the check fails and nothing is shown.
                // Failures are likewise ignored.
                if (data?.code == 200) {
                    mvpView?.showDownLoadTypeList(data)
                }
            }

            override fun fail(e: ApiException) {

            }
        })
    }
}
