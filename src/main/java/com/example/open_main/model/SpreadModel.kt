/*
 * Fetches a TuiGuangBean by handing the callback and the tuiGuang request to getDateByFunction.
 */
package com.example.open_main.model

import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.IMainRequest
import com.example.open_main.bean.TuiGuangBean

class SpreadModel : BaseMvpModel<IMainRequest>() {
    fun getTuiGuang(myCallBack: MyCallBack<TuiGuangBean>) {
        getDateByFunction(myCallBack){tuiGuang}
    }
}
