/*
 * Loads the content of one assigned homework, keyed by assignClassesId, through
 * HomeWorkResultModel and hands the inner data payload to HomeWorkResultView.showInfo.
 */
package com.example.open_main.presenter

import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.WorkResultBean
import com.example.open_main.model.HomeWorkResultModel
import com.example.open_main.view.HomeWorkResultView

class HomeWorkResultPresent : BaseMvpPresenter<HomeWorkResultView>() {


    private var homeWorkResultModel = HomeWorkResultModel()

    fun getHomeWorkContent(assignClassesId: String) {
        homeWorkResultModel.taskHomeWorkContent(assignClassesId, object : MyCallBack<WorkResultBean>() {
            override fun success(data: WorkResultBean?) {
                // Any non-null body is forwarded whatever its code; only a null body is dropped.
                if (data != null)
                    mvpView?.showInfo(data.data)
            }

            override fun fail(e: ApiException) {
                // A failure is only printed to standard output, and the view gets no error call.
                println(" error = $e")
            }

        })
    }

}
