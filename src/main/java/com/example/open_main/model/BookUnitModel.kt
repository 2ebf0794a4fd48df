/*
 * Gathers order submission, page-list, question and payment-type requests, each built in a lambda
 * on the IMainRequest argument and passed with the caller's callback to the inherited
 * getDateByFunction. The paged calls share the fixed page size "10" and send the page number as
 * text. Nullable ids are asserted non-null inside the lambda, so a null only fails once that
 * lambda runs.
 */
package com.example.open_main.model

import com.example.common.core.MyCallBack
import com.example.common.core.http.NetworkManager
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.IMainRequest
import com.example.open_main.bean.BigQuestionBean
import com.example.open_main.bean.BookFourBean
import com.example.open_main.bean.BookThreeBean
import com.example.open_main.bean.OrderBean
import com.example.open_main.bean.PayTypeBean
import com.example.open_main.bean.RequestVipBean
import com.google.gson.Gson

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

class BookUnitModel: BaseMvpModel<IMainRequest>() {

    fun submitOrder(requestVipBean: RequestVipBean, myCallBack: MyCallBack<OrderBean>){
        getDateByFunction(myCallBack){
            NetworkManager.instance()

            // Gson serializes the bean to a JSON string, which is sent as the request body with an
            // application/json UTF-8 media type rather than as query fields.
            val requestBodyText = Gson().toJson(requestVipBean)
            it.submitOrder(RequestBody.create("application/json;charset=UTF-8".toMediaTypeOrNull(), requestBodyText))

        }

    }

    /**
     * Same call and argument order as BookClassModel.getbookfourlist; a null classificationThreeId throws at
     * !!.
     */
    fun getbookfourlist(classificationThreeId: String?, page: Int, myCallBack: MyCallBack<BookFourBean>) {
        getDateByFunction(myCallBack){
            it.getfourpagelist(
                page.toString(),
                classificationThreeId!!, "10"
            )
        }


    }

    fun getbooktwolist(classificationTwoId: String?, page: Int, myCallBack: MyCallBack<BookThreeBean>) {
        getDateByFunction(myCallBack){
            it.getthreepagelist(
                page.toString(),
                classificationTwoId!!, "10"
            )
        }


    }

    fun getBigQuestion(testPaperId: String?, myCallBack: MyCallBack<BigQuestionBean>) {
        // A null testPaperId throws NullPointerException at the !! when this lambda runs.
        getDateByFunction(myCallBack){
            it.getBigQuestion(
                testPaperId!!
            )
        }
    }

    /**
     * The getPayType overloads differ only in whether a second id string is forwarded to the
     * request.
     */
    fun getPayType(id:String,myCallBack: MyCallBack<PayTypeBean>){
        getDateByFunction(myCallBack){
            it.getPayType(id)
        }
    }

    fun getPayType(id:String,ids:String,myCallBack: MyCallBack<PayTypeBean>){
        getDateByFunction(myCallBack){
            it.getPayType(id,ids)
        }
    }
    /**
     * Unlike the earlier getbooktwolist overload, this one appends isOpen twice, as both of the
     * last two arguments of getthreepagelist.
     */
    fun getbooktwolist(
        classificationTwoId: String?,
        page: Int,
        isOpen: String,
        myCallBack: MyCallBack<BookThreeBean>
    ) {
        getDateByFunction(myCallBack){
            it.getthreepagelist(
                page.toString(),
                classificationTwoId!!,
                "10",
                isOpen ,
                isOpen
            )
        }
    }



}
