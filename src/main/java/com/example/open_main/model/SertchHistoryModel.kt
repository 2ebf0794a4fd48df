/*
 * Runs a book search and a combined search for a keyword within an id, and hands each result type
 * to the caller's callback.
 */
package com.example.open_main.model

import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.IMainRequest
import com.example.open_main.bean.AllSearchBean
import com.example.open_main.bean.BookListBean

class SertchHistoryModel: BaseMvpModel<IMainRequest>() {

    fun getsertchlistdata(id:String,sertchkey:String,page:Int,myCallBack: MyCallBack<BookListBean>){
        getDateByFunction(myCallBack){
            // The page size is fixed at "10", and page is sent as text, so page 3 becomes "3".
            sertchbooklist(id,sertchkey,page.toString(),"10")
        }
    }

    fun getAllSearchListData(id:String,sertchkey:String,page:Int,myCallBack: MyCallBack<AllSearchBean>){
        getDateByFunction(myCallBack){
            searchAllList(id,sertchkey,page.toString(),"10")
        }
    }

}
