/*
 * Loads the exam list and a banner list for an exam screen through ExamModel and passes each reply
 * to the view. getExamList reports errors on screen, while getbannerlist only logs its failures.
 */
package com.example.open_main.presenter

import android.util.Log
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.BannerBean
import com.example.open_main.bean.ExamBean
import com.example.open_main.model.ExamModel
import com.example.open_main.view.ExamView

class ExamPresent(): BaseMvpPresenter<ExamView>() {

    private var page: Int = 0
    private var examModel = ExamModel()

    fun getExamPic(){

    }


    /**
     * Code 200 passes the whole bean to the view; other codes show its msg, and a failed request
     * shows its message. A null reply triggers neither.
     */
    fun getExamList() {
        examModel.getexamlist(object :MyCallBack<ExamBean>(){
            override fun success(data: ExamBean?) {
                if (data != null) {
                    if(data.code == 200){
                        getMvpView()?.showlist(data)
                    }else{
                        getMvpView()?.showerr(data.msg)
                    }

                }
            }

            override fun fail(e: ApiException) {
                getMvpView()?.showerr(e.displayMessage)
            }

        })
    }

    /**
     * The banner request always carries the fixed argument "6". Any non-null reply is forwarded
     * without a code check. Failures are logged with tag "sss" and the view is not told.
     */
    fun getbannerlist(){
        examModel.getbannerlist("6",object :MyCallBack<BannerBean>(){
            override fun success(data: BannerBean?) {
                if (data != null) {
                    getMvpView()?.showbannerlist(data)
                }
            }

            override fun fail(e: ApiException) {
                Log.d("sss",e.toString())
            }
        })
    }












}
