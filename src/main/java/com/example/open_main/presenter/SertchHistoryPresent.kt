/*
 * Runs book searches through SertchHistoryModel and keeps search keywords as SertchBean entries in
 * ObjectBox. A keyword is stored only when the caller's first shouldsave flag is true, the
 * response is non-null, and no entry with the same keyname already exists. The history list reads
 * entries whose keyType is 0. Clearing deletes every entry and then reloads the list.
 */
package com.example.open_main.presenter

import android.util.Log
import com.example.common.bean.SertchBean
import com.example.common.bean.SertchBean_
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.common.util.ObjectBox
import com.example.open_main.bean.BookListBean
import com.example.open_main.model.SertchHistoryModel
import com.example.open_main.view.SertchHistoryView

class SertchHistoryPresent : BaseMvpPresenter<SertchHistoryView>() {
    private var sertchHistoryModel = SertchHistoryModel()
    /**
     * shouldsave is optional; passing nothing or false searches without recording the keyword.
     */
    fun sertchlist(id: String, text: String, page: Int, vararg shouldsave: Boolean) {
        sertchHistoryModel.getsertchlistdata(id, text, page, object : MyCallBack<BookListBean>() {
            override fun success(data: BookListBean?) {
                data?.let {

                    if (shouldsave.isNotEmpty() && shouldsave[0]) {

                        val bookquery =
                            ObjectBox.boxStore.boxFor(SertchBean::class.java).query()
                        bookquery.equal(
                            SertchBean_.keyname, text
                        )

                        val found = bookquery.build().find()
                        // An existing entry with the same keyname means nothing is inserted, so
                        // repeated searches do not duplicate history.
                        if (found.isNullOrEmpty()) {
                            ObjectBox.boxStore.boxFor(SertchBean::class.java).put(
                                SertchBean(
                                keyname = text)
                            )
                        }


                    }
                    // Results are shown whether or not the keyword was saved.
                    mvpView?.showbooklist(it.data.list)
                }
            }

            override fun fail(e: ApiException) {
                // Failures are only logged, and the view is not told.
                Log.d("sss", e.toString())
            }

        })
    }

    fun inithistorylist() {

        // The query runs only while a view is attached, on the caller's thread.
        mvpView?.let {
            val bookquery =
                ObjectBox.boxStore.boxFor(SertchBean::class.java).query()
            bookquery.equal(
                SertchBean_.keyType, 0L
            )
            val found = bookquery.build().find()

            it.showhistorylist(found)
        }

    }

    fun clearhistorylist() {
        val bookquery =
            ObjectBox.boxStore.boxFor(SertchBean::class.java).query()
        // A query with no conditions removes all SertchBean entries, including those whose keyType
        // is not 0.
        bookquery.build().remove()
        inithistorylist()
    }
}
