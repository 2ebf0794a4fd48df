/*
 * Drives the homework record list screen: getTopData hands the view two fixed tab beans, each with
 * value 1. The two list methods each request one kind of record list from HomeWorkRecordListModel.
 * Both lists reach the view through the same showDataList.
 */
package com.example.open_main.presenter

import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.RecordListBean
import com.example.open_main.bean.VideoListIndicatorBean
import com.example.open_main.model.HomeWorkRecordListModel
import com.example.open_main.view.HomeWorkRecordListView

class HomeWorkRecordListPresent: BaseMvpPresenter<HomeWorkRecordListView>() {
    private val homeWorkRecordListModel = HomeWorkRecordListModel()
    fun getTopData() {
        val tabList = mutableListOf<VideoListIndicatorBean>()
        tabList.add(VideoListIndicatorBean("单元能力测评",1))
        tabList.add(VideoListIndicatorBean("人机对话",1))
        mvpView?.showTopList(tabList)
    }

    fun getUnitTestList() {
        homeWorkRecordListModel.getUnitTestList(object : MyCallBack<RecordListBean?>() {
            override fun success(data: RecordListBean?) {
                // A null response, any code other than 200 and every failure are dropped without
                // informing the view.
                if(data!==null && data.code==200) {
                    mvpView?.showDataList(data)
                }
            }

            override fun fail(e: ApiException) {
            }


        })
    }

    fun getManMachineList() {
        homeWorkRecordListModel.getManMachineList(object : MyCallBack<RecordListBean?>() {
            override fun success(data: RecordListBean?) {
                if(data!==null && data.code==200) {
                    mvpView?.showDataList(data)
                }
            }

            override fun fail(e: ApiException) {
            }


        })
    }


}
