/*
 * Sends and fetches test-paper data through IMainRequest. saveTestPaper uploads a
 * CommitTestPaperBean as JSON and reports a SaveTestPaperBean, while getSmallQuestion loads data
 * for one id. Both rely on the inherited getDateByFunction.
 */
package com.example.open_main.model

import com.example.common.core.MyCallBack
import com.example.common.core.http.NetworkManager
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.IMainRequest
import com.example.open_main.bean.CommitTestPaperBean
import com.example.open_main.bean.SaveTestPaperBean
import com.example.open_main.bean.SmallQuestionBean
import com.google.gson.Gson
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

class PlayArticleModel:BaseMvpModel<IMainRequest>() {
     fun saveTestPaper(commitTestPaperBean: CommitTestPaperBean,myCallBack: MyCallBack<SaveTestPaperBean>){
         getDateByFunction(myCallBack, {
             NetworkManager.instance()
             // the paper is sent as a JSON request body
             val strEntity = Gson().toJson(commitTestPaperBean)
             // The body is passed positionally rather than by name, so it binds to the endpoint's
             // first parameter.
             saveTestPaper(RequestBody.create("application/json;charset=UTF-8".toMediaTypeOrNull(), strEntity))
         })
     }
    fun getSmallQuestion(id:String,myCallBack: MyCallBack<SmallQuestionBean>){
        getDateByFunction(myCallBack, {
            // The id is forwarded exactly as given, with no empty check here.
            getSmallQuestion(id = id)
        })
    }

}
