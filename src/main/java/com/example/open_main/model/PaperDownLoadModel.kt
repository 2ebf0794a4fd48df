/*
 * Wraps the paper-download screen's server calls. Each method hands its callback and a lambda to
 * the inherited getDateByFunction, and that lambda calls one IMainRequest endpoint. The lookup
 * lists take no arguments, while the paper query and order submission pass caller data through.
 * Every method returns Unit, so results reach the caller only through the callback.
 */
package com.example.open_main.model

import com.example.common.bean.AreaListBean
import com.example.common.core.MyCallBack
import com.example.common.core.http.NetworkManager
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.IMainRequest
import com.example.open_main.bean.GradeBean
import com.example.open_main.bean.OrderBean
import com.example.open_main.bean.PaperDownLoadBean
import com.example.open_main.bean.RequestVipBean
import com.example.open_main.bean.TeachBean
import com.example.open_main.bean.VideoSubjectBean
import com.google.gson.Gson
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import retrofit2.http.Query

class PaperDownLoadModel:BaseMvpModel<IMainRequest>() {
    fun getgradelist(myCallBack: MyCallBack<GradeBean>){
        // Takes no input, and the GradeBean type on the callback sets the response type expected
        // from the endpoint.
        getDateByFunction(myCallBack,{
            getgradelist() })
    }
    fun submitOrder(requestVipBean: RequestVipBean, myCallBack: MyCallBack<OrderBean>){
        getDateByFunction(myCallBack,{
              NetworkManager.instance()
              // the order is sent as a JSON request body
              val strEntity = Gson().toJson(requestVipBean)
              // Gson serializes the whole bean, leaving out null fields by default. The string is
              // then encoded using the UTF-8 charset named in the media type.
              submitOrder(requestVipBean = RequestBody.create("application/json;charset=UTF-8".toMediaTypeOrNull(), strEntity))
        })
    }

    /**
     * All seven paging and filter strings are forwarded unchanged and bound by name, so the order
     * here need not match the interface's parameter order.
     */
    fun getExamDownAll(@Query("pageIndex") pageIndex:String,@Query("pageSize") pageSize:String,@Query("subjectId") subjectId:String,@Query("periodId") periodId:String,@Query("gradeId") gradeId:String,@Query("provinceId") provinceId:String,@Query("cityId") cityId:String, myCallBack: MyCallBack<PaperDownLoadBean>){
        getDateByFunction(myCallBack,{
            getExamDownAll(pageIndex = pageIndex, pageSize = pageSize, subjectId = subjectId, periodId = periodId, gradeId = gradeId, provinceId = provinceId, cityId = cityId) })
    }
    fun getteachlist(myCallBack: MyCallBack<TeachBean>){
        getDateByFunction(myCallBack,{
            // The endpoint actually called is getteachedit, and its response is read as TeachBean.
            getteachedit() })
    }

    fun getPaperType(myCallBack: MyCallBack<TeachBean>){
        getDateByFunction(myCallBack,{
            // Uses the same TeachBean response type as getteachlist.
            getPaperType() })
    }
    fun getcitylist(myCallBack: MyCallBack<AreaListBean>){
        getDateByFunction(myCallBack,{
            // Calls getarealist, whose response type AreaListBean comes from the common module.
            getarealist() })
    }
    fun getSubjectList(myCallBack: MyCallBack<VideoSubjectBean>){
        getDateByFunction(myCallBack,{
            getSubjectList() })
    }
}
