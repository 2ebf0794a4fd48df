/*
 * Fetches one page of record notes for a fourth-level classification and passes the datums list to
 * TestRecordView. Unlike the presenters around it, this one reports a failure to the view.
 */
package com.example.open_main.presenter

import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.RecordNoteBean
import com.example.open_main.model.TestRecordModel
import com.example.open_main.view.TestRecordView

class TestRecordPresent : BaseMvpPresenter<TestRecordView>() {
    private var testRecordModel= TestRecordModel()
    /**
     * A fixed page size is sent with every request, so callers choose only which page.
     */
    private var pageSize=10
    fun getRecordNotesList(classificationFourId:String,page:Int){
        testRecordModel.getRecordNoteList(classificationFourId,page,pageSize,object:MyCallBack<RecordNoteBean>(){
            override fun success(data: RecordNoteBean?) {
                if (data != null) {
                    // Only a null body is filtered; the code is not checked before reading datums.
                    getMvpView()?.showList(data.data.datums)
                }
            }

            override fun fail(e: ApiException) {
                // A null display message becomes an empty string, so showerr receives text rather
                // than null.
                getMvpView()?.showerr(e.getDisplayMessage() ?: "")
            }
        })
    }
}
