/*
 * Fetches one page of record notes for a classification id through recordNoteList, passing page
 * and pageSize straight through and delivering the RecordNoteBean via the callback.
 */
package com.example.open_main.model

import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.IMainRequest
import com.example.open_main.bean.RecordNoteBean

class TestRecordModel : BaseMvpModel<IMainRequest>() {

    fun getRecordNoteList(classificationFourId: String, page : Int, pageSize: Int, myCallBack: MyCallBack<RecordNoteBean>) {
        getDateByFunction(myCallBack) {
            recordNoteList(classificationFourId, page, pageSize)
        }
    }

}
