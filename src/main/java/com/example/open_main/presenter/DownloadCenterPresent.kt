/*
 * Fills a download-center screen. initSelectItem hands the view a fixed two-entry selector, and
 * getOneList asks DownloadCenterModel for one page of teacher books and forwards a successful
 * reply to the view. getMvpView() may return null, so every view call is guarded with ?.
 */
package com.example.open_main.presenter

import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.DownloadCenterBean
import com.example.open_main.bean.TeacherBookBean
import com.example.open_main.model.DownloadCenterModel
import com.example.open_main.view.DownloadCenterView

class DownloadCenterPresent(): BaseMvpPresenter<DownloadCenterView>() {

    /**
     * Fixed page size sent with every request; the caller supplies the page number.
     */
    private var pageSize = 10
    private val downloadCenterModel = DownloadCenterModel()



    /**
     * The list is rebuilt on every call, with ids "1" and "2" in that order.
     */
    fun initSelectItem(){
        var list = arrayListOf<DownloadCenterBean>()
        list.add(DownloadCenterBean("1","教材"))
        list.add(DownloadCenterBean("2","视频"))
        getMvpView()?.showSelectItem(list)
    }

    /**
     * pageType 0 and 1 both send the same getTeacherBook request with dateType, page and pageSize.
     * Any other pageType sends nothing.
     */
    fun getOneList(pageType:Int,dateType:String,page:Int) {
        when(pageType){
            0 ->{
                downloadCenterModel.getTeacherBook(dateType,page,pageSize,object : MyCallBack<TeacherBookBean>(){
                    override fun success(data: TeacherBookBean?) {
                        if (data != null) {
                            // This presenter takes code 0 as success, where the other presenters
                            // here check 200. A null reply or any other code is dropped without
                            // telling the view.
                            if(data.code == 0){
                                getMvpView()?.showDataList(data)
                            }
                        }
                    }

                    override fun fail(e: ApiException) {

                    }

                })
            }
            1 ->{
                downloadCenterModel.getTeacherBook(dateType,page,pageSize,object : MyCallBack<TeacherBookBean>(){
                    override fun success(data: TeacherBookBean?) {
                        if (data != null) {
                            if(data.code == 0){
                                getMvpView()?.showDataList(data)
                            }
                        }
                    }

                    override fun fail(e: ApiException) {

                    }

                })
            }
        }


    }


}
