/*
 * Fetches ranking pages and the current user's own rank through RankListModel, and passes the
 * results to the view's showList or showSelf. Each lookup has two variants. The single-type
 * variant sends a testQuestionOneId. The other variant takes an optional vararg type, and when one
 * is given it forwards only the first value to the model overload that accepts a type. Every
 * response is logged, a null result is dropped, and failures are ignored, so the view gets no call
 * when a request fails.
 */
package com.example.open_main.presenter

import android.util.Log
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.RankListBean
import com.example.open_main.bean.SelfRankBean
import com.example.open_main.model.RankListModel
import com.example.open_main.view.RankListView

class RankListPresent : BaseMvpPresenter<RankListView>() {
    /**
     * Model that performs the ranking requests.
     */
    private var rankListModel = RankListModel()
    /**
     * Fixed number of rows requested per ranking page.
     */
    private var pageSize = 100

    fun getRankListSingleType(
        testPaperId: String,
        classificationFourId: String,
        testQuestionOneId: String,
        page: Int
    ) {
        // testQuestionOneId is passed after pageSize, matching this model overload.
        rankListModel.getRankList(
            testPaperId,
            classificationFourId,
            page,
            pageSize,
            testQuestionOneId,
            object : MyCallBack<RankListBean>() {
                override fun success(data: RankListBean?) {
                    // The raw response is logged before the view sees it.
                    Log.d("ss", data.toString())
                    data?.let {
                        mvpView?.showList(it)
                    }

                }

                // Errors are swallowed, so the view keeps whatever it showed before.
                override fun fail(e: ApiException) {

                }

            }
        )
    }

    /**
     * Only type[0] is used, so getRankList(id, cid, 1, 2, 5) sends type 2 and ignores 5.
     */
    fun getRankList(
        testPaperId: String,
        classificationFourId: String,
        page: Int,
        vararg type: Int
    ) {
        if (type.isNotEmpty()) {
            rankListModel.getRankList(
                testPaperId,
                classificationFourId,
                page,
                pageSize,
                object : MyCallBack<RankListBean>() {
                    override fun success(data: RankListBean?) {
                        Log.d("ss", data.toString())
                        data?.let {
                            mvpView?.showList(it)
                        }

                    }

                    override fun fail(e: ApiException) {

                    }

                }, type[0]
            )
        } else {
            // With no type given, the model overload without a type argument is called.
            rankListModel.getRankList(
                testPaperId,
                classificationFourId,
                page,
                pageSize,
                object : MyCallBack<RankListBean>() {
                    override fun success(data: RankListBean?) {
                        Log.d("ss", data.toString())
                        data?.let {
                            mvpView?.showList(it)
                        }

                    }

                    override fun fail(e: ApiException) {

                    }

                }
            )
        }

    }

    /**
     * Own rank for one question; no page is needed because a single result is returned.
     */
    fun getSelfRankSingleType(
        testPaperId: String,
        classificationFourId: String,
        testQuestionOneId: String,
    ) {
        rankListModel.getSelfRank(
            testPaperId,
            classificationFourId,
            testQuestionOneId,
            object : MyCallBack<SelfRankBean>() {
                override fun success(data: SelfRankBean?) {
                    Log.d("ss", data.toString())
                    data?.let {
                        mvpView?.showSelf(it)
                    }

                }

                override fun fail(e: ApiException) {

                }

            }
        )
    }

    /**
     * Like getRankList, any type values after the first are ignored.
     */
    fun getSelfRank(
        testPaperId: String,
        classificationFourId: String,
        vararg type: Int
    ) {
        if (type.isNotEmpty()) {
            rankListModel.getSelfRank(
                testPaperId,
                classificationFourId,
                object : MyCallBack<SelfRankBean>() {
                    override fun success(data: SelfRankBean?) {
                        Log.d("ss", data.toString())
                        data?.let {
                            mvpView?.showSelf(it)
                        }

                    }

                    override fun fail(e: ApiException) {

                    }

                }, type[0]
            )
        } else {
            // With no type given, the model overload without a type argument is called.
            rankListModel.getSelfRank(
                testPaperId, classificationFourId,
                object : MyCallBack<SelfRankBean>() {
                    override fun success(data: SelfRankBean?) {
                        Log.d("ss", data.toString())
                        data?.let {
                            mvpView?.showSelf(it)
                        }

                    }

                    override fun fail(e: ApiException) {

                    }

                }
            )
        }

    }
}
