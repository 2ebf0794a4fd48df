/*
 * Loads the match list for one examination from ExamListModel and hands it to the view.
 */
package com.example.open_main.presenter

import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.ExamMatchBean
import com.example.open_main.model.ExamListModel
import com.example.open_main.view.ExamListView

class ExamListPresent(): BaseMvpPresenter<ExamListView>() {


    private var examListModel = ExamListModel()


    /**
     * Code 200 forwards only data.data.list, and any other code shows the reply's msg instead. A
     * null reply or a failed request leaves the screen unchanged.
     */
    fun geExamMatchList(examinationId: Long){
        examListModel.getMatchList(examinationId,object : MyCallBack<ExamMatchBean>(){
            override fun success(data: ExamMatchBean?) {
                if (data != null) {
                    if(data.code == 200){
                        getMvpView()?.showList(data.data.list)
                    }else{
                        getMvpView()?.showerr(data.msg)
                    }

                }

            }

            override fun fail(e: ApiException) {

            }

        })

    }



}
