/*
 * Requests a paged list of exam pass entries and the details of a single stage through
 * IMainRequest, relaying each result to a MyCallBack via getDateByFunction.
 */
package com.example.open_main.model

import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.IMainRequest
import com.example.open_main.bean.ExamPassInfoBean
import com.example.open_main.bean.ExamPassListBean

class ExamPassListModel : BaseMvpModel<IMainRequest>() {

    /**
     * 获取 examPassList
     */
    fun examPassList(
        stageDetailId: String,
        examStatus: String,
        pageIndex: String,
        pageSize: String,
        myCallBack: MyCallBack<ExamPassListBean>
    ) {
        // All four arguments are forwarded unchanged as strings, so any paging or status
        // formatting is up to the caller.
        getDateByFunction(myCallBack) {
            examPassList(stageDetailId, examStatus, pageIndex, pageSize)
        }
    }

    /**
     * 获取 ExamSingleInfo
     */
    fun examSingleInfo(stageDetailId: String, myCallBack: MyCallBack<ExamPassInfoBean>) {
        getDateByFunction(myCallBack) {
            examSingleInfo(stageDetailId)
        }
    }

}
