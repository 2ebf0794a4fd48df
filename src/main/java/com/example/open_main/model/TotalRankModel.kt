/*
 * Issues the getSelfTopNum and getAllTopNum requests through IMainRequest and returns each bean
 * through its MyCallBack.
 */
package com.example.open_main.model

import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.IMainRequest
import com.example.open_main.bean.SelfBean
import com.example.open_main.bean.TopNumBean

class TotalRankModel: BaseMvpModel<IMainRequest>() {

    fun getSelfTopNum(myCallBack: MyCallBack<SelfBean>) {
        getDateByFunction(myCallBack) {
            getSelfTopNum()
        }
    }

    fun getAllTopNum(myCallBack: MyCallBack<TopNumBean>) {
        getDateByFunction(myCallBack) {
            // Both arguments are fixed strings, so every call sends the same values.
            getAllTopNum(
                "1",
                "100")
        }
    }

}
