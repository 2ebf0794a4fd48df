/*
 * Declares the Retrofit HTTP contract the login module uses for student sign-in, registration, SMS
 * verification codes, password reset, phone change, profile edits, file upload and lists of areas,
 * schools, grades and classes. Each method returns an RxJava Observable that emits the parsed
 * response bean, and the request is only sent once a caller subscribes. FormUrlEncoded POSTs put
 * their Field values in the body, while the QueryMap profile methods put every map entry in the
 * URL query string. Multi-step flows such as getForgetPhone then resetpwd are separate calls, and
 * nothing here enforces their order.
 */
package com.example.login.api

import com.example.common.bean.AreaListBean
import com.example.common.bean.ClassListBean
import com.example.common.bean.ResultBean
import com.example.login.bean.BackInfoBean
import com.example.login.bean.BaseUserInfoBean
import com.example.login.bean.GradeListBean
import com.example.login.bean.PhoneCodeBean
import com.example.login.bean.RegistBean
import com.example.login.bean.SchoolBean
import com.example.login.bean.ServiceInfoBean
import com.example.login.bean.TextContentBean
import com.example.login.bean.UploadBean
import com.example.login.bean.UserInfoBean
import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Paths have no leading slash, so Retrofit resolves each one against the base URL of the Retrofit
 * instance that creates this interface; Observable return types need an RxJava2 call adapter
 * registered on that builder. Retrofit leaves out a null Field, Query or Part instead of sending
 * it. getphone is overloaded: the one-argument form puts telephone in the sso path, and the
 * no-argument form calls a different user endpoint.
 */
interface ILoginRequest {
    /**
     * A parameterless GET that emits the area list as an AreaListBean; getSchoolList later takes
     * an area id as an Int query value, so areas and schools come from two separate requests.
     */
    @GET("common/area/findAllList")
    fun getarealist(): Observable<AreaListBean>
    //验证码登录
    @FormUrlEncoded
    @POST("sso/student/mobileLogin")
    fun codelogin(
        @Field("telephone")
        telephone: String?,
        @Field("verificationCode")
        verificationCode: String
    ): Observable<UserInfoBean>

    //密码登录
    @FormUrlEncoded
    @POST("sso/student/accountLogin")
    fun pwdlogin(
        @Field("telephone")
        telephone: String?,
        @Field("password")
        password: String?
    ): Observable<UserInfoBean>
    /*
      注册账号
      telephone//手机号
      verificationCode //验证码
      password //密码
     */
    @FormUrlEncoded
    @POST("sso/student/register")
    fun registeraccount(
        @Field("telephone")
        telephone: String?,
        @Field("verificationCode")
        verificationCode: String?,
        @Field("password")
        password: String?
    ): Observable<RegistBean>

    //获取验证码
    @HTTP(method = "GET", path = "sso/student/sms/{telephone}", hasBody = false)
    fun getphone(
        @Path(
            "telephone"
        ) telephone: String?
    ): Observable<PhoneCodeBean>

    //按标题查询文本内容
    @GET("common/content/queryPage")
    fun queryTextContent(
        @Query(
            "title"
        ) title: String?
    ): Observable<TextContentBean>

    //忘记密码接口
    @FormUrlEncoded
    @POST("user/stStudentAccount/findPasswordCheckAndChange")
    fun resetpwd(
        @Field("mobile")
        telephone: String?,
        @Field("smsCode")
        verificationCode: String?,
        @Field("password")
        password: String?
    ): Observable<ResultBean>

    //发送原手机号验证码
    @GET("user/stStudentAccount/sendCheckOldMobileSms")
    fun getphone(): Observable<PhoneCodeBean>

    //验证手机号准许修改
    @GET("user/stStudentAccount/checkOldMobileSms")
    fun validataphone(
        @Query("smsCode")
        smsCode: String?
    ): Observable<PhoneCodeBean>

    //获取个人信息接口
    @GET("user/stStudentAccount/findAccount")
    fun getuserInfo(): Observable<BaseUserInfoBean>

    //获取新手机号验证码
    @GET("user/stStudentAccount/sendCheckNewMobileSms")
    fun getNewPhoneCode(
        @Query(
            "newMobile"
        ) newMobile: String?
    ): Observable<PhoneCodeBean>

    //修改手机号
    @GET("user/stStudentAccount/checkNewMobileSmsAndChange")
    fun updataphone(
        @Query("newMobile")
        mobile: String?,
        @Query("smsCode")
        code: String?
    ): Observable<PhoneCodeBean>

    /*获取年级班级列表
     * */
    @GET("common/grade/findAllGrade")
    fun getGradeAndClassList(): Observable<GradeListBean>

    /**
     * 获取地区的学校列表
     */
    @GET("common/school/findSchoolByAreaId")
    fun getSchoolList(@Query("areaId") areaId: Int): Observable<SchoolBean>

    /**
     * 获取班级列表
     */
    @GET("common/classes/findAllClasses")
    fun getClassList(): Observable<ClassListBean>

    /**
     * 获取我的客服信息
     */
    @GET("user/student/staff")
    fun getServiceInfo(): Observable<ServiceInfoBean>

    /**
     * 获取忘记密码手机验证码
     */
    @GET("user/stStudentAccount/findPasswordSendSms")
    fun getForgetPhone(@Query("mobile") phone: String?): Observable<ResultBean>

    /*
     修改账号信息
    */
    @POST("user/stStudentAccount/changeAccount")
    fun saveuserinfo(@QueryMap param: MutableMap<String, String>): Observable<BackInfoBean>

    //修改用户信息（带文件）
    @Multipart
    @POST("user/stStudentAccount/changeAccount")
    fun saveuserinfo(
        @QueryMap param: MutableMap<String, String>,
        @Part("description") description: RequestBody?,
        @Part file: MultipartBody.Part?
    ): Observable<BackInfoBean>

    /**
     * Same shape as the first saveuserinfo but aimed at improveAccount: with neither
     * FormUrlEncoded nor Multipart, Retrofit posts an empty body and appends each param entry, for
     * example key=value, as a URL-encoded query parameter. The overload below keeps the same query
     * map and adds a multipart body with a description part and a file part; Retrofit skips
     * whichever part is null. The Field names sent can differ from the Kotlin parameter names, as
     * resetpwd sends telephone as mobile and verificationCode as smsCode.
     */
    @POST("user/stStudentAccount/improveAccount")
    fun commplateUserinfo(@QueryMap param: MutableMap<String, String>): Observable<BackInfoBean>

    //完善账号信息（带文件）
    @Multipart
    @POST("user/stStudentAccount/improveAccount")
    fun commplateUserinfo(
        @QueryMap param: MutableMap<String, String>,
        @Part("description") description: RequestBody?,
        @Part file: MultipartBody.Part?
    ): Observable<BackInfoBean>

    /*
      上传文件（单文件上传）
      */
    @Multipart
    @POST("exam/file/upload")
    fun unloadimg(
        @Part("description") description: RequestBody?,
        @Part file: MultipartBody.Part?
    ): Observable<UploadBean>

}
