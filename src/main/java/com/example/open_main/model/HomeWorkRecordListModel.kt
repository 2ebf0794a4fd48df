/*
 * Wraps two argument-free record list requests whose callbacks are both typed for RecordListBean,
 * so a caller knows which list it holds only by the method it called.
 */
package com.example.open_main.model

import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.IMainRequest
import com.example.open_main.bean.RecordListBean

class HomeWorkRecordListModel : BaseMvpModel<IMainRequest>() {



    fun getUnitTestList(myCallBack: MyCallBack<RecordListBean>) {
        getDateByFunction(myCallBack) {
            getUnitTestList()
        }

    }

    fun getManMachineList(myCallBack: MyCallBack<RecordListBean>) {
        getDateByFunction(myCallBack) {
            getManMachineList()
        }

    }
}
