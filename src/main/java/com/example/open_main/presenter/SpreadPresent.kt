/*
 * Fetches the TuiGuang data from SpreadModel and passes its inner data to SpreadView, but only
 * when the response exists and carries code 200. Failures and other codes leave the view
 * untouched.
 */
package com.example.open_main.presenter

import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.TuiGuangBean
import com.example.open_main.model.SpreadModel
import com.example.open_main.view.SpreadView

class SpreadPresent : BaseMvpPresenter<SpreadView>() {
    private var spreadModel= SpreadModel()
    /*
    * 获取推广数据
    * */
    fun getTuiGuang(){
        spreadModel.getTuiGuang(object :MyCallBack<TuiGuangBean>(){
            override fun success(data: TuiGuangBean?) {
               if(data!=null&&data.code==200){
                   getMvpView()?.showData(data.data)
               }
            }

            override fun fail(e: ApiException) {
            }
        })
    }
}
