package com.example.open_main.api

import com.example.open_main.bean.FeedbackBean
import com.example.open_main.bean.MessageListBean
import com.example.open_main.bean.OrderBean
import com.example.open_main.bean.UserInfoBean
import com.example.open_main.bean.VipMenuBean
import com.example.open_main.bean.json.UploadBean
import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * Retrofit service for the settings side of the student app: feedback, message centre and VIP.
 * Paths are relative, so they resolve against the Retrofit base URL; the upload, token refresh
 * and order calls share their paths with the same calls of the other interfaces.
 */
interface ISettingsRequest {

    //提交意见反馈
    @FormUrlEncoded
    @POST("user/feedback/save")
    fun commitFeedback(
        @Field("content")
        content: String?,
        @Field("imgPath")
        imgPath: String?
    ): Observable<FeedbackBean>

    /*
      上传文件（单文件上传）
      */
    @Multipart
    @POST("exam/file/upload")
    fun unloadimg(
        @Part("description") description: RequestBody?,
        @Part file: MultipartBody.Part?
    ): Observable<UploadBean>

    //消息中心分类
    @GET("user/message/findCategories")
    fun findAllMessage(): Observable<MessageListBean>

    //刷新token及会员状态
    @GET("sso/student/refreshToken")
    fun refreshToken(): Observable<UserInfoBean>

    //会员套餐列表
    @GET("vip/suite/findAll")
    fun getAllVipList(
        @Query("useObject")
        useObject: String?,
        @Query("isTrial")
        isTrial: String?
    ): Observable<VipMenuBean>

    //提交会员订单
    @POST("order/submit")
    fun submitVipOrder(@Body requestVipBean: RequestBody): Observable<OrderBean>
}
