/*
 * Fetches the match list for one examination through IMainRequest, sending the examination id as a
 * string together with the student id held in MyApplication.
 */
package com.example.open_main.model

import com.example.common.MyApplication
import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.IMainRequest
import com.example.open_main.bean.ExamMatchBean

class ExamListModel : BaseMvpModel<IMainRequest>() {

    /**
     * 获取 ExamMatchList
     */
    fun getMatchList(examinationId: Long, myCallBack: MyCallBack<ExamMatchBean>) {
        getDateByFunction(myCallBack) {
            getMatchList(examinationId.toString(), MyApplication.studentId)
        }
    }
}
