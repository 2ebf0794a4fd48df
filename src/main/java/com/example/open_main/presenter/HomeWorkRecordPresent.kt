/*
 * Fetches the current user's homework test analysis through HomeWorkRecordModel and passes it to
 * HomeWorkRecoreView. One model instance lives as long as the presenter, and results reach the
 * view only through the callback, skipped when no view is attached.
 */
package com.example.open_main.presenter

import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.UserHomeAnalyseBean
import com.example.open_main.model.HomeWorkRecordModel
import com.example.open_main.view.HomeWorkRecoreView

class HomeWorkRecordPresent :BaseMvpPresenter<HomeWorkRecoreView>(){

    private var homeWorkRecordModel = HomeWorkRecordModel()


    fun getUserTestAnalyse(){
        homeWorkRecordModel.getUserTestAnalyse(object :MyCallBack<UserHomeAnalyseBean>(){
            override fun success(data: UserHomeAnalyseBean?) {
                // Only a non-null body with code 200 reaches showdata; a null body, another code
                // or a failure leaves the view unchanged.
                if (data!=null && data.code==200 ){
                    mvpView?.showdata(data)
                }
            }

            override fun fail(e: ApiException) {

            }

        })
    }

}
