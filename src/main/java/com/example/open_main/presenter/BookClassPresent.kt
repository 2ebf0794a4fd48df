/*
 * Fetches reading info and paged lists for a book classification through BookClassModel and passes
 * each result to the view. The two requests are independent of each other. Each callback checks
 * for a null response, and only getRead also requires code 200.
 */
package com.example.open_main.presenter

import android.util.Log
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.BookFourBean
import com.example.open_main.bean.GetReadBean
import com.example.open_main.model.BookClassModel
import com.example.open_main.view.BookClassView

class BookClassPresent : BaseMvpPresenter<BookClassView>() {

    private var bookClassModel: BookClassModel = BookClassModel()

    /**
     * Failures are ignored, so the view gets no call when the request fails or when the code is
     * not 200.
     */
    fun getRead(id:String) {
        bookClassModel.getRead(id,object :MyCallBack<GetReadBean>() {
            override fun success(data: GetReadBean?) {
                if (data != null) {
                    if (data.code==200) {
                        mvpView?.showReadInfo(data.data)
                    }
                }
            }

            override fun fail(e: ApiException) {
            }

        })
    }

    fun getbooktlist(classificationThreeId: String?, page: Int) {
        bookClassModel.getbookfourlist(classificationThreeId, page, object : MyCallBack<BookFourBean>() {
            // This callback has no code check: any non-null response, even one with an error code,
            // passes its data to showbookfourlist; failures are only logged.
            override fun success(data: BookFourBean?) {
                if (data != null) {
                    mvpView?.showbookfourlist(data.data)
                }
            }

            override fun fail(e: ApiException) {
                Log.d("sss", e.toString())
            }
        })

    }

}
