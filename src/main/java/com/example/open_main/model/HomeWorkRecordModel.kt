/*
 * Requests the user's test analysis through getDateByFunction with no arguments, with a callback
 * typed for UserHomeAnalyseBean. No state is kept between calls.
 */
package com.example.open_main.model

import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.IMainRequest
import com.example.open_main.bean.UserHomeAnalyseBean

class HomeWorkRecordModel : BaseMvpModel<IMainRequest>() {



    fun getUserTestAnalyse(myCallBack: MyCallBack<UserHomeAnalyseBean>) {
        getDateByFunction(myCallBack) {
            getUserTestAnalyse()
        }

    }
}
