/*
 * Loads the overall ranking and the current user's own rank through two independent TotalRankModel
 * calls. Each forwards its data only for a non-null body with code 200. The calls share no state,
 * so they can be issued in either order, and failures produce no view call.
 */
package com.example.open_main.presenter

import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.SelfBean
import com.example.open_main.bean.TopNumBean
import com.example.open_main.model.TotalRankModel
import com.example.open_main.view.TotalRankView

class TotalRankPresent : BaseMvpPresenter<TotalRankView>() {
    private var totalRankModel= TotalRankModel()
    fun getTotalRank(){
        totalRankModel.getAllTopNum(object:MyCallBack<TopNumBean>(){
            override fun success(data: TopNumBean?) {
               if(data!=null&&data.code==200){
                   // Only the list field of the payload reaches the view, not the whole data
                   // object.
                   getMvpView()?.showRankList(data.data.list)
               }
            }

            override fun fail(e: ApiException) {
            }
        })
    }
    fun getSelfRank(){
        totalRankModel.getSelfTopNum(object:MyCallBack<SelfBean>(){
            override fun success(data: SelfBean?) {
                if(data!=null&&data.code==200){
                    getMvpView()?.showSelfRank(data.data)
                }
            }

            override fun fail(e: ApiException) {
            }
        })
    }
}
