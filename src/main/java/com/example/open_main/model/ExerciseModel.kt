/*
 * Loads exercise-related lists. Each method passes its callback and a one-call block to
 * getDateByFunction from BaseMvpModel. The block's calls go to the IMainRequest endpoints, so
 * results reach callers only through MyCallBack, never as return values.
 */
package com.example.open_main.model

import com.example.common.bean.AreaListBean
import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.IMainRequest
import com.example.open_main.bean.BigQuestionBean
import com.example.open_main.bean.BookListBean
import com.example.open_main.bean.ExerciseTypeBean
import com.example.open_main.bean.GetReadBean
import com.example.open_main.bean.GradeBean
import com.example.open_main.bean.TeachBean
import retrofit2.http.Query

class ExerciseModel : BaseMvpModel<IMainRequest>() {

    fun getcitylist(myCallBack: MyCallBack<AreaListBean>) {
        getDateByFunction(myCallBack) { getarealist() }

    }

    /**
     * 获取题目列表
     */
    fun getBigQuestion(
        testPaperId: String?,
        @Query(value = "pageIndex") pageIndex: String,
        @Query(value = "pageSize") pageSize: String,
        myCallBack: MyCallBack<BigQuestionBean>
    ) {
        // A null testPaperId makes the !! throw NullPointerException once the block runs, so
        // callers must pass an id. The paging values go through as strings, unchanged.
        getDateByFunction(myCallBack) { getBigQuestion(testPaperId!!, pageIndex, pageSize) }
    }

    fun gettype(myCallBack: MyCallBack<ExerciseTypeBean>) {
        getDateByFunction(myCallBack) { getexerciseType() }
    }


    fun getRead(id: String, myCallBack: MyCallBack<GetReadBean>) {
        getDateByFunction(myCallBack) { getRead(id) }
    }

    fun getgradelist(myCallBack: MyCallBack<GradeBean>) {
        getDateByFunction(myCallBack) { getgradelist() }
    }

    fun getFiltrate(myCallBack: MyCallBack<TeachBean>) {
        getDateByFunction(myCallBack) { getFiltrate() }
    }

    fun getteachlist(myCallBack: MyCallBack<TeachBean>) {
        // Routes to the getteachedit endpoint rather than a same-named one. Its result is read as
        // TeachBean, the same type getFiltrate uses.
        getDateByFunction(myCallBack) { getteachedit() }
    }

    fun getlistdata(
        teachingEditionId: String,
        gradeId: String,
        typeId: String,
        filtrateId: String,
        pageIndex: String,
        pageSize: String,
        cityId: String,
        showDate: String,
        myCallBack: MyCallBack<BookListBean>
    ) {
        // The eight strings go into getbooklist by position, so their order here must match that
        // endpoint's parameters. Swapping two of them, such as gradeId and typeId, would still
        // compile but send the wrong filters.
        getDateByFunction(myCallBack) {
                getbooklist(teachingEditionId, gradeId, typeId,
                    filtrateId, pageIndex, pageSize, cityId,
                    showDate)
        }

    }

}
