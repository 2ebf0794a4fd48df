/*
 * Loads one page of homework through BanWorkModel. The list reaches the view only when the
 * response is non-null and its code is 200; a failed request causes no view call at all.
 */
package com.example.open_main.presenter

import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.HttpHomeWorkBean
import com.example.open_main.model.BanWorkModel
import com.example.open_main.view.BanWorkView
import retrofit2.http.Query

class BanWorkPresent : BaseMvpPresenter<BanWorkView>() {
    private var banWorkModel: BanWorkModel = BanWorkModel()
    fun getAllHomeWork(@Query("pageIndex") pageIndex: Int) {
        banWorkModel.findAllHomeWork(pageIndex, object : MyCallBack<HttpHomeWorkBean>() {
            override fun success(data: HttpHomeWorkBean?) {
               if(data!=null&&data.code==200){
                   mvpView?.showHomeWorkList(data.data.list)
               }
            }

            override fun fail(e: ApiException) {
            }
        })
    }

}
