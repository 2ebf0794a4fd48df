/*
 * Feeds KeWaiReadView through one ExerciseModel with three independent requests: a page of big
 * questions for a test paper, the reading detail for an id, and a book list filtered by type. Each
 * call returns at once and the view hears back only from the callback; of the three, only the book
 * list passes a non-200 message to the view.
 */
package com.example.open_main.presenter

import android.util.Log

import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.BigQuestionBean
import com.example.open_main.bean.BookListBean
import com.example.open_main.bean.GetReadBean
import com.example.open_main.model.ExerciseModel
import com.example.open_main.view.KeWaiReadView

import retrofit2.http.Query

public class KeWaiReadPresent : BaseMvpPresenter<KeWaiReadView>() {

    private var exerciseModel = ExerciseModel()

    fun getBigQuestionList(testPaperId: String?, @Query("pageIndex") pageIndex: String) {

        // The page size is fixed at "10", so pageIndex picks which block of ten is returned;
        // testPaperId may be null and is forwarded unchanged.
        exerciseModel.getBigQuestion(testPaperId, pageIndex, "10", object :
                MyCallBack<BigQuestionBean>() {
            override fun success(data: BigQuestionBean?) {
                // Any non-null body is shown, without checking its code.
                if (data != null)
                    mvpView?.showlist(data)

            }

            override fun fail(e: ApiException) {
            }

        })

    }

    fun getRead(id: String) {

        exerciseModel.getRead(id, object : MyCallBack<GetReadBean>() {
            override fun success(data: GetReadBean?) {
                // The view receives only the inner data, and only on code 200.
                if (data != null && data.code == 200)
                    mvpView?.showReadInfo(data.data)
            }

            override fun fail(e: ApiException) {
            }

        })

    }

    fun getlistdata(typeId: String) {

        // Only typeId is supplied; the seven other filter arguments are sent as empty strings.
        exerciseModel.getlistdata(
                "",
                "",
                typeId,
                "",
                "",
                "",
                "",
                "",
                object : MyCallBack<BookListBean>() {
                    override fun success(data: BookListBean?) {
                        if (data != null) {
                            // Code 200 shows data.data.list; any other code passes the server's
                            // msg to showerr, while a transport failure is only logged.
                            if (data.code == 200) {
                                mvpView?.showbooklist(data.data.list)
                            } else {
                                mvpView?.showerr(data.msg)
                            }
                        }
                    }

                    override fun fail(e: ApiException) {
                        Log.d("sss", e.toString())
                    }
                })

    }


}
