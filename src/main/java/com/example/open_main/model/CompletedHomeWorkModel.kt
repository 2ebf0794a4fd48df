/*
 * Loads homework by state in pages of size "10" and deletes homework entries by ids and state,
 * passing each request with its callback to getDateByFunction.
 */
package com.example.open_main.model

import com.example.common.bean.ResultBean
import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.IMainRequest
import com.example.open_main.bean.HttpHomeWorkBean

import retrofit2.http.Query

class CompletedHomeWorkModel: BaseMvpModel<IMainRequest>() {
    //全部作业
    fun findAllCompleteHomeWork(state:String, pageIndex:Int, myCallBack: MyCallBack<HttpHomeWorkBean>){
        getDateByFunction(myCallBack){
            // Unlike BanWorkModel, which fixes the state at "1", this method lets the caller
            // choose the state.
            it.getHomeWorkList( state,pageIndex.toString(),"10")
        }
    }
    //删除作业
    fun deleteHomeWorkList(@Query("ids") ids: String,@Query("state") state: String, myCallBack: MyCallBack<ResultBean>){
        getDateByFunction(myCallBack){
            it.deleteHomeWorkList(ids,state)
        }
    }
}
