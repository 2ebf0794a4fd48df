/*
 * Presenter for the exercise book list screen. It loads the filter options (areas, exercise types,
 * grades, teaching editions and filtrate types) and the filtered book list from ExerciseModel, and
 * forwards each result to ExerciseView. The popup calls pass an index with the data: 0 for grades,
 * 1 for teaching editions, and 2 for both the filtrate types and the year list. getTimeList builds
 * its year list locally without a request.
 */
package com.example.open_main.presenter

import android.util.Log
import com.example.common.bean.AreaListBean
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.BookListBean
import com.example.open_main.bean.Dautm
import com.example.open_main.bean.ExerciseTypeBean
import com.example.open_main.bean.GetReadBean
import com.example.open_main.bean.GradeBean
import com.example.open_main.bean.TeachBean
import com.example.open_main.model.ExerciseModel
import com.example.open_main.view.ExerciseView

class ExercisePresent : BaseMvpPresenter<ExerciseView>() {

    private var exerciseModel: ExerciseModel = ExerciseModel()

    fun getcitylist() {
        // The area list goes to showcitylist without a code or emptiness check.
        exerciseModel.getcitylist(object : MyCallBack<AreaListBean>() {
            override fun success(data: AreaListBean?) {
                data?.let {
                    mvpView?.showcitylist(it.data)
                }
            }

            override fun fail(e: ApiException) {

            }
        })
    }

    fun getRead(id: String) {
        // id is forwarded unchanged; only code 200 updates the view, and other codes or failures
        // are ignored.
        exerciseModel.getRead(id, object : MyCallBack<GetReadBean>() {
            override fun success(data: GetReadBean?) {
                data?.let {
                    if (it.code == 200) {
                        mvpView?.showReadInfo(it.data)
                    }
                }
            }

            override fun fail(e: ApiException) {

            }
        })
    }


    fun initnav() {
        // Loads the exercise types for the navigation list; the data field goes to showlist as it
        // is.
        exerciseModel.gettype(object : MyCallBack<ExerciseTypeBean>() {
            override fun success(data: ExerciseTypeBean?) {
                data?.let {
                    mvpView?.showlist(it.data)
                }
            }

            override fun fail(e: ApiException) {

            }
        })
    }

    fun getgradelist() {
        // Unlike the type lookups, the whole GradeBean is passed, not only its data field.
        // Failures are only logged.
        exerciseModel.getgradelist(object : MyCallBack<GradeBean>() {
            override fun success(data: GradeBean?) {
                data?.let {
                    mvpView?.showgradepop(0, it)
                }
            }

            override fun fail(e: ApiException) {
                Log.d("sss", e.toString())
            }
        })
    }

    fun getteachlist() {
        // Shows the teaching editions with index 1 and the whole TeachBean.
        exerciseModel.getteachlist(object : MyCallBack<TeachBean>() {
            override fun success(data: TeachBean?) {
                data?.let {
                    mvpView?.showteachpop(1, it)
                }
            }

            override fun fail(e: ApiException) {

            }
        })
    }

    fun gettypelist() {
        // Uses getFiltrate, which also answers with a TeachBean, and shows it with index 2, the
        // same index getTimeList uses.
        exerciseModel.getFiltrate(object : MyCallBack<TeachBean>() {
            override fun success(data: TeachBean?) {
                data?.let {
                    mvpView?.showsorttype(2, it)
                }
            }

            override fun fail(e: ApiException) {

            }
        })
    }

    /**
     * cityId[0] is sent as cityinfo. cityId[1], when present, non-empty and not "不限", becomes the
     * start of that year. For example, "2020" becomes "2020-01-01 00:00:00". Otherwise yearinfo
     * stays empty.
     */
    fun getlistdata(
        teachingEditionId: String,
        gradeId: String,
        typeId: String,
        filtrateId: String,
        pageIndex: String,
        pageSize: String,
        vararg cityId: String
    ) {
        var yearinfo: String = ""
        // When cityId is empty, cityinfo stays "" and yearinfo stays "", so both are still sent.
        var cityinfo: String = if (cityId.isNotEmpty()){
            cityId[0]
        } else "";
        if (cityId.size > 1 && !cityId[1].isEmpty() && cityId[1] != "不限") {
            yearinfo = "${cityId[1]}-01-01 00:00:00"
        }
        exerciseModel.getlistdata(teachingEditionId, gradeId, typeId, filtrateId, pageIndex, pageSize,cityinfo,
            yearinfo, object : MyCallBack<BookListBean>() {
                override fun success(data: BookListBean?) {
                    data?.let {
                        // Code 200 passes data.list to the view; any other code shows the server's
                        // msg. Request failures are only logged.
                        if (it.code == 200) {
                            mvpView?.showbooklist(it.data.list)
                        } else {
                            mvpView?.showerr(it.msg)
                        }
                    }
                }

                override fun fail(e: ApiException) {
                    Log.d("sss", e.toString())
                }
            })
    }

    fun refresh() {

    }

    fun loadmore() {

    }

    fun getTimeList() {
        var itemlist = mutableListOf<Dautm>()
        // The range is inclusive, so the list holds 52 entries, "1999" through "2050", each a
        // Dautm with only its name set.
        for(i in 1999..2050){
            itemlist.add(Dautm(name = i.toString()))
        }
        mvpView?.showTimetype(2, itemlist)
    }
}
