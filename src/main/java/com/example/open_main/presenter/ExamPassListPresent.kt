/*
 * For one stage detail id, fetches either a filtered exam list or the single exam info through
 * ExamPassListModel, each with its own callback. The two calls share no state and can be made in
 * either order.
 */
package com.example.open_main.presenter

import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.ExamPassInfoBean
import com.example.open_main.bean.ExamPassListBean
import com.example.open_main.model.ExamPassListModel
import com.example.open_main.view.ExamPassListView

class ExamPassListPresent(): BaseMvpPresenter<ExamPassListView>() {




    private var examPassListModel = ExamPassListModel()

    fun getExamPassList(stageDetailId:String,examStatus: String){
        // The strings "1" and "100" are fixed here, so callers can vary only stageDetailId and
        // examStatus. Only code 200 passes data.data.list on.
        examPassListModel.examPassList(stageDetailId,examStatus,"1","100",object : MyCallBack<ExamPassListBean>(){
            override fun success(data: ExamPassListBean?) {
                if (data != null) {
                    if(data.code == 200){
                        getMvpView()?.showExamPassList(data.data.list)
                    }
                }

            }

            override fun fail(e: ApiException) {

            }

        })

    }
    /**
     * Only code 200 reaches the view, as data.data. Other codes, null replies and failures are
     * ignored.
     */
    fun examSingleInfo(stageDetailId:String){
        examPassListModel.examSingleInfo(stageDetailId,object : MyCallBack<ExamPassInfoBean>(){
            override fun success(data: ExamPassInfoBean?) {
                if (data != null) {
                    if(data.code == 200){
                        getMvpView()?.showExamSelfInfo(data.data)
                    }
                }

            }

            override fun fail(e: ApiException) {

            }

        })

    }



}
