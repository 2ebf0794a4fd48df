/*
 * Fetches growth records from startTime through GrowthRecordModel and passes the whole
 * GrowRecordBean to the view when its code is 200.
 */
package com.example.open_main.presenter

import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.GrowRecordBean
import com.example.open_main.model.GrowthRecordModel
import com.example.open_main.view.GrowthRecordView
import java.text.ParseException

class GrowthRecordPresent : BaseMvpPresenter<GrowthRecordView>() {
    private val growthRecordModel: GrowthRecordModel = GrowthRecordModel()

    fun getGrowthRecord(startTime: String) {
        growthRecordModel.getGrowthRecord(startTime, object : MyCallBack<GrowRecordBean>() {
            @Throws(ParseException::class)
            override fun success(data: GrowRecordBean?) {
                data?.let {
                    // Other codes, a null payload and failed requests all leave the view
                    // unchanged.
                    if (it.code == 200) {
                        mvpView?.showList(it)
                    }
                }
            }

            override fun fail(e: ApiException) {

            }
        })
    }
}
