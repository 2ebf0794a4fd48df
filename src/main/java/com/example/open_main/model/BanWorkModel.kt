/*
 * Builds one paged homework-list request and hands it, with the caller's callback, to the
 * inherited getDateByFunction.
 */
package com.example.open_main.model

import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.IMainRequest
import com.example.open_main.bean.HttpHomeWorkBean

import retrofit2.http.Query

class BanWorkModel: BaseMvpModel<IMainRequest>() {
    //全部作业
    fun findAllHomeWork( @Query("pageIndex")  pageIndex:Int,myCallBack: MyCallBack<HttpHomeWorkBean>){
        getDateByFunction(myCallBack){
            // The state is fixed at "1" and the page size at "10", and the Int page index is sent
            // as text, so page 3 becomes "3".
            it.getHomeWorkList( "1",pageIndex.toString(),"10")
        }
    }
}
