/*
 * Fetches growth records. getGrowthRecord passes a start-time string to the getGrowRecord endpoint
 * and delivers the GrowRecordBean through the callback.
 */
package com.example.open_main.model

import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.IMainRequest
import com.example.open_main.bean.GrowRecordBean

/**
 *   desc   : 成长记录
 */
class GrowthRecordModel : BaseMvpModel<IMainRequest>() {
    fun getGrowthRecord(startTime: String, myCallBack: MyCallBack<GrowRecordBean>) {
        getDateByFunction(myCallBack) { getGrowRecord(startTime) }
    }

}
