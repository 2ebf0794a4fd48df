/*
 * Drives a search screen: it builds a fixed tab list, runs paged searches through
 * SertchHistoryModel, and keeps searched keywords as SertchBean records in an ObjectBox store.
 * sertchlist may save the searched text before it hands the results to the view. inithistorylist
 * reads saved entries by keyType. clearhistorylist deletes entries and then reloads the history,
 * so the view matches the store. Each view call goes through the nullable mvpView and is skipped
 * when it is null.
 */
package com.example.open_main.presenter

import android.util.Log
import com.example.common.bean.SertchBean
import com.example.common.bean.SertchBean_
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.common.util.ObjectBox
import com.example.open_main.bean.AllSearchBean
import com.example.open_main.bean.Dautm
import com.example.open_main.model.SertchHistoryModel
import com.example.open_main.view.AllSertchView

class AllSertchPresent : BaseMvpPresenter<AllSertchView>() {

    private var sertchHistoryModel: SertchHistoryModel = SertchHistoryModel()

    /**
     * The tabs are built locally with no request; their type values 1 to 5 follow list order, and
     * each tab gets 0 as its first argument.
     */
    fun showList() {
        var tabs = ArrayList<Dautm>()
        tabs.add(Dautm(0, typeName = "全部", type = 1))
        tabs.add(Dautm(0, typeName = "教材", type = 2))
        tabs.add(Dautm(0, typeName = "考试", type = 3))
        tabs.add(Dautm(0, typeName = "视频微课", type = 4))
        tabs.add(Dautm(0, typeName = "新手教程", type = 5))
        mvpView?.showTypeList(tabs)
    }

    /**
     * shouldsave is vararg so callers can leave it out; the keyword is saved only when the first
     * value is true, and any further values are ignored.
     */
    fun sertchlist(id: String, text: String, page: Int, vararg shouldsave: Boolean) {
        sertchHistoryModel.getAllSearchListData(id, text,page, object : MyCallBack<AllSearchBean>() {
            override fun success(data: AllSearchBean?) {
                if (data != null) {
                    // 保存搜索记录（已存在则不重复保存）
                    if (shouldsave.isNotEmpty() && shouldsave[0]) {
                        // The save comes before the code check, so a keyword is stored for any
                        // non-null response, even when code is not 200.
                        val query = ObjectBox.boxStore.boxFor(SertchBean::class.java)?.query()
                        query?.equal(SertchBean_.keyname, text)
                        // The record is saved only when no record with the same keyname exists.
                        // The lookup ignores keyType, so a keyword stored under another type also
                        // blocks the save, and new records always get keyType 1.
                        var itemList =query?.build()?.find()
                        if (itemList.isNullOrEmpty()) {
                            ObjectBox.boxStore.boxFor(SertchBean::class.java)
                                    ?.put(SertchBean(keyname = text, keyType = 1))
                        }
                    }
                    // code is converted to Int before the comparison; only 200 updates the view.
                    if (data.code.toInt()==200) {
                        mvpView?.showType()
                        mvpView?.showbooklist(data.data)
                    }

                }
            }

            override fun fail(e: ApiException) {
                Log.d("sss", e.toString())
            }
        })

    }

    /**
     * Returns only the history records whose keyType equals type; no query runs when mvpView is
     * null.
     */
    fun inithistorylist(type:Int) {
        mvpView?.let {
            val query = ObjectBox.boxStore.boxFor(SertchBean::class.java)?.query()
            query?.equal(SertchBean_.keyType,type.toLong())
            var itemList =query?.build()?.find()
            it.showhistorylist(itemList)
        }
    }

    fun clearhistorylist(type:Int) {
        val query = ObjectBox.boxStore.boxFor(SertchBean::class.java)?.query()
        // The query has no conditions, so it removes every SertchBean record whatever its type;
        // the type argument only chooses which records are reloaded afterwards.
        query?.build()?.remove()
        inithistorylist(type)

    }

}
