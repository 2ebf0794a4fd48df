/*
 * Loads paper, homework or exercise detail through TestInfoModel and delivers the inner data to
 * TestInfoView.showinfo, whichever endpoint answered. getExciseDetailInfo chooses between the
 * homework and exercise endpoints by whether a homework id was passed. Each failure is only
 * written to the debug log under the tag sss, and the view is not told.
 */
package com.example.open_main.presenter

import android.util.Log
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.TestInfoBean
import com.example.open_main.model.TestInfoModel
import com.example.open_main.view.TestInfoView

class TestInfoPrsent : BaseMvpPresenter<TestInfoView>() {
/*
* 获取试卷详情
* */
    private var testInfoModel= TestInfoModel()
    fun getdetailinfo(testPaperId: String?) {
        // A null testPaperId means no request and no callback, so the view receives nothing.
        if (testPaperId != null) {
            testInfoModel.gettestpagedetail(testPaperId,object:MyCallBack<TestInfoBean>(){
                override fun success(data: TestInfoBean?) {
                    if (data != null) {
                        getMvpView()?.showinfo(data.data)
                    }
                }

                override fun fail(e: ApiException) {
                    Log.d("sss",e.toString())
                }

            })
        }
    }

    fun getHomeWorkDetailInfo(homeWorkId:String){
        // Uses the same model call as the homework branch of getExciseDetailInfo.
        testInfoModel.getHomeWorkDetail(homeWorkId,object:MyCallBack<TestInfoBean>(){
            override fun success(data: TestInfoBean?) {
                if (data != null) {
                    getMvpView()?.showinfo(data.data)
                }
            }

            override fun fail(e: ApiException) {
                Log.d("sss",e.toString())
            }

        })
    }

    //传入homeWorkId时获取作业详情，否则获取练习详情
    fun getExciseDetailInfo(id:String?,peperId:String?,vararg  homeWorkId:String){
        // The vararg works as an optional argument. Only the first homework id is used and any
        // extra ones are ignored. With none, id and peperId go to the exercise endpoint and may
        // still be null.
        if(homeWorkId.isNotEmpty()){
            testInfoModel.getHomeWorkDetail(homeWorkId[0],object:MyCallBack<TestInfoBean>(){
                override fun success(data: TestInfoBean?) {
                    if (data != null) {
                        getMvpView()?.showinfo(data.data)
                    }
                }

                override fun fail(e: ApiException) {
                    Log.d("sss",e.toString())
                }

            })
        }else{
            testInfoModel.getExerciseDetail(id,peperId,object:MyCallBack<TestInfoBean>(){
                override fun success(data: TestInfoBean?) {
                    if (data != null) {
                        getMvpView()?.showinfo(data.data)
                    }
                }

                override fun fail(e: ApiException) {
                    Log.d("sss",e.toString())
                }

            })
        }
    }
}
