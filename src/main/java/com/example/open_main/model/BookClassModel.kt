/*
 * Forwards two requests, getRead and getfourpagelist, to the inherited getDateByFunction along
 * with the caller's callback, building each in a lambda on the IMainRequest argument.
 */
package com.example.open_main.model

import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.IMainRequest
import com.example.open_main.bean.BookFourBean
import com.example.open_main.bean.GetReadBean

class BookClassModel: BaseMvpModel<IMainRequest>() {
    //获取阅读理解
    fun getRead(id:String,myCallBack: MyCallBack<GetReadBean>){
        getDateByFunction(myCallBack){
            it.getRead(id)
        }

    }


    /**
     * classificationThreeId must not be null: the !! throws NullPointerException when the request lambda
     * runs.
     */
    fun getbookfourlist(classificationThreeId: String?, page: Int, myCallBack: MyCallBack<BookFourBean>) {
        getDateByFunction(myCallBack){
            // Arguments go page first, then the id, then the fixed page size "10", so page 2 is
            // sent as "2".
            it.getfourpagelist(
                page.toString(),
                classificationThreeId!!, "10"
            )
        }


    }
}
