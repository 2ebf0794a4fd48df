/*
 * Sends a cid string to the server for a student by passing a lambda that calls the IMainRequest
 * endpoint to getDateByFunction, and replies with a ResultBean.
 */
package com.example.open_main.model

import com.example.common.bean.ResultBean
import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.IMainRequest

class PushModel:BaseMvpModel<IMainRequest>(){
    fun sendCidByStudent(cid:String,myCallBack: MyCallBack<ResultBean>){
        getDateByFunction(myCallBack, {
            sendCidByStudent(cid = cid)
        })
    }
}
