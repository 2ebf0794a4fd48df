/*
 * Groups the wrong-question keyword requests: two reads, for the big-question list and the
 * small-question detail, and two deletes. Each method only forwards its ids into a
 * getDateByFunction block and gives the callback the matching bean type. Nothing is kept between
 * calls.
 */
package com.example.open_main.model

import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.IMainRequest
import com.example.open_main.bean.ReMoveWrongKeyBean
import com.example.open_main.bean.WrongBigQuestionBean
import com.example.open_main.bean.WrongSmallQuestionBean

class KeyWordModel : BaseMvpModel<IMainRequest>() {
    /**
     * The id is an Int here, a String in getWrongSmallDetail and a Long in the deletes, so callers
     * must convert it for each call.
     */
    fun getBigQuestionList(classificationThreeId: Int, myCallBack: MyCallBack<WrongBigQuestionBean>) {
        getDateByFunction(myCallBack) {
            getWrongBigQuestionList(classificationThreeId)
        }
    }

    fun getWrongSmallDetail(
        classificationThreeId: String,
        type: String,
        myCallBack: MyCallBack<WrongSmallQuestionBean>
    ) {
        getDateByFunction(myCallBack) {
            // The two-argument call resolves against the block's receiver. It is not this
            // three-parameter method calling itself.
            getWrongSmallDetail(classificationThreeId, type)
        }
    }

    fun reMoveWrongKey(
        classificationTwoId: Long,
        classificationThreeId: Long,
        myCallBack: MyCallBack<ReMoveWrongKeyBean>
    ) {
        getDateByFunction(myCallBack) {
            deleteWrongKeyWord(classificationTwoId, classificationThreeId)
        }
    }

    fun reMoveWrongKeySmall(
        testQuestionThreeId: Long,
        myCallBack: MyCallBack<ReMoveWrongKeyBean>
    ) {
        getDateByFunction(myCallBack) {
            deleteSmallWrongKeyWord(testQuestionThreeId)
        }

    }
}
