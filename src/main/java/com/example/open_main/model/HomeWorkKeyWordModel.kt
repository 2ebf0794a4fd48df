/*
 * Wraps the homework word type, test paper, detail and submit requests, passing each callback and
 * a one-request block to getDateByFunction. Ids are forwarded unchanged. Only saveTestPaper builds
 * its own request data, turning the bean into a JSON body before the submit call. No state is kept
 * between calls.
 */
package com.example.open_main.model

import com.example.common.bean.HttpExciseTestPageBean
import com.example.common.bean.ResultBean
import com.example.common.core.MyCallBack
import com.example.common.core.http.NetworkManager
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.IMainRequest
import com.example.open_main.bean.HomeWorkSmallBean
import com.example.open_main.bean.SaveHomeWorkBean
import com.example.open_main.bean.WordTypeBean
import com.google.gson.Gson
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

class HomeWorkKeyWordModel : BaseMvpModel<IMainRequest>() {



    fun getHomeWorkWordType(id: String, myCallBack: MyCallBack<WordTypeBean>) {
        getDateByFunction(myCallBack) {
            getHomeWorkWordType(id)
        }
    }

    /**
     * Takes the same id and result type as getHomeWorkWordType, but calls a separate request, so
     * the two results cannot be told apart by type.
     */
    fun getHomeWorkWordRecordType(id: String, myCallBack: MyCallBack<WordTypeBean>) {
        getDateByFunction(myCallBack) {
            getHomeWorkWordRecordType(id)
        }
    }

    /**
     * 试题目高清试卷请求
     */
    fun papercontent(testPaperId: String, myCallBack: MyCallBack<HttpExciseTestPageBean>) {
        // testPaperId is passed on unchanged as the only request argument.
        getDateByFunction(myCallBack) {
            testPaperContent(testPaperId)
        }
    }

    fun getHomeWorkSmallDetail(id: String, myCallBack: MyCallBack<HomeWorkSmallBean>) {
        getDateByFunction(myCallBack) {
            getHomeWorkSmallDetail(id)
        }

    }

    /**
     * Mirrors getHomeWorkSmallDetail with the same id and HomeWorkSmallBean result, but calls a
     * separate request.
     */
    fun getHomeWorkJieXiSmallDetail(id: String, myCallBack: MyCallBack<HomeWorkSmallBean>) {
        getDateByFunction(myCallBack) {
            getHomeWorkJieXiSmallDetail(id)
        }

    }

    fun saveTestPaper(saveHomeWorkBean: SaveHomeWorkBean, myCallBack: MyCallBack<ResultBean>) {
        getDateByFunction(myCallBack) {
            NetworkManager.instance()
            // 将提交内容序列化为 JSON 请求体
            val strEntity = Gson().toJson(saveHomeWorkBean)
            // The media type string is well formed, so toMediaTypeOrNull gives a non-null type
            // here. The body is built inside the block, so serialization happens only when
            // getDateByFunction runs the block.
            val requestBody = RequestBody.create(
                "application/json;charset=UTF-8".toMediaTypeOrNull(),
                strEntity
            )
            saveHomeWorkTestPaper(requestBody)
        }

    }

}
