/*
 * Lists homework by state and deletes homework entries through CompletedHomeWorkModel. Both
 * listing methods use the same model call: findAllOutDateHomeWork fixes the state to "3", while
 * findAllCompleteHomeWork takes it from the caller. Each success path needs a non-null response
 * with code 200 before the view is updated.
 */
package com.example.open_main.presenter

import com.example.common.bean.ResultBean
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.HttpHomeWorkBean
import com.example.open_main.model.CompletedHomeWorkModel
import com.example.open_main.view.CompletedHomeWorkView
import retrofit2.http.Query

class CompletedHomeWorkPresent : BaseMvpPresenter<CompletedHomeWorkView>() {
    private var completedHomeWorkModel: CompletedHomeWorkModel = CompletedHomeWorkModel()
    /**
     * state is converted to a string for the model. Only code 200 results reach the view; a
     * failed request reaches showerr.
     */
    fun findAllCompleteHomeWork(@Query("pageIndex") pageIndex: Int,state: Int) {
        completedHomeWorkModel.findAllCompleteHomeWork(state.toString(),pageIndex, object : MyCallBack<HttpHomeWorkBean>() {
            override fun success(data: HttpHomeWorkBean?) {
               if(data!=null&&data.code==200){
                   mvpView?.showHomeWorkList(data.data.list)
               }
            }

            override fun fail(e: ApiException) {
                // A null display message becomes an empty string.
                mvpView?.showerr(e.getDisplayMessage() ?: "")
            }
        })
    }
    /**
     * Failures here are ignored, while findAllCompleteHomeWork reports them through showerr.
     */
    fun findAllOutDateHomeWork(@Query("pageIndex") pageIndex: Int) {
        completedHomeWorkModel.findAllCompleteHomeWork("3",pageIndex, object : MyCallBack<HttpHomeWorkBean>() {
            override fun success(data: HttpHomeWorkBean?) {
               if(data!=null&&data.code==200){
                   mvpView?.showHomeWorkList(data.data.list)
               }
            }

            override fun fail(e: ApiException) {
            }
        })
    }
    /**
     * ids and state are passed on unchanged. On code 200 the server's msg is shown, but the list
     * is not reloaded here.
     */
    fun deleteIds(@Query("ids") ids: String,@Query("state") state: String){
       completedHomeWorkModel.deleteHomeWorkList(ids,state,object :MyCallBack<ResultBean>() {
           override fun success(data: ResultBean?) {
              if(data!=null&&data.code==200){
                  mvpView?.showMsg(data.msg)
              }
           }
           override fun fail(e: ApiException) {
           }
       })
    }

}
