/*
 * Retrofit calls, each returning an RxJava Observable, grouped by purpose. The contest sign-up
 * calls are sign up, read, save and update the student's entry, upload a file and submit the
 * order. The pickers behind the sign-up form are area, school, grade and class. The video lesson
 * calls are periods, introduction, comments, the tutorial page and its filter lists. Retrofit
 * generates the implementation, and a request is only sent when its Observable is subscribed.
 * @Field calls need @FormUrlEncoded. The save and update calls put the whole form into query
 * parameters through @QueryMap. Retrofit omits any nullable @Query or @Field value that is null.
 */
package com.example.open_main.api

import com.example.common.bean.AreaListBean
import com.example.common.bean.ClassListBean
import com.example.common.bean.ResultBean
import com.example.open_main.bean.BackInfoBean
import com.example.open_main.bean.ExamUserInfoBean
import com.example.open_main.bean.GradeListBean
import com.example.open_main.bean.HttpVideoListBean
import com.example.open_main.bean.OrderBean
import com.example.open_main.bean.SchoolBean
import com.example.open_main.bean.SignUpBean
import com.example.open_main.bean.VideoCommentBean
import com.example.open_main.bean.VideoDetailBean
import com.example.open_main.bean.VideoDetailListBean
import com.example.open_main.bean.VideoHistoryBean
import com.example.open_main.bean.VideoSubjectBean
import com.example.open_main.bean.VideoTypeBean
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
import retrofit2.http.QueryMap

/**
 * Retrofit service for exam sign-up and video lessons. It is not com.example.login.api.ILoginRequest:
 * getSchoolList and getGradeAndClassList take the school stage here, and unloadimg answers with
 * open_main's UploadBean. Calls that are the same as the login interface's keep its paths.
 */
interface ILoginRequest {

    //报名比赛（阶段），免费时直接报名成功，收费时返回待提交的订单内容
    @FormUrlEncoded
    @POST("exam/examination/signUp")
    fun buyExam(
        @Field("stageDetailId")
        stageDetailId: String?
    ): Observable<SignUpBean>

    //获取报名信息
    @GET("exam/matchStudent/find")
    fun getExaminationDetail(
        @Query("studentId")
        studentId: String?,
        @Query("examinationId")
        examinationId: String?
    ): Observable<ExamUserInfoBean>

    /*
      上传文件（单文件上传）
      */
    @Multipart
    @POST("exam/file/upload")
    fun unloadimg(
        @Part("description") description: RequestBody?,
        @Part file: MultipartBody.Part?
    ): Observable<UploadBean>

    /**
     * Takes no parameters and returns every area. The path is the same as
     * IMainRequest.getarealist, so both services reach the same endpoint and return AreaListBean.
     */
    @GET("common/area/findAllList")
    fun getarealist(): Observable<AreaListBean>

    /**
     * 按学段获取地区的学校列表
     */
    @GET("common/school/findSchoolByAreaId")
    fun getSchoolList(
        @Query("stage") gradePeriod: Int,
        @Query("areaId") areaId: Int
    ): Observable<SchoolBean>

    /*按学段获取年级列表
     * */
    @GET("common/grade/findAllGrade")
    fun getGradeAndClassList(@Query("stage") stageType: Int): Observable<GradeListBean>

    //保存报名资料
    @POST("exam/matchStudent/save")
    fun saveMatchStudent(@QueryMap param: MutableMap<String, String>): Observable<BackInfoBean>

    //修改报名资料
    @POST("exam/matchStudent/update")
    fun updateMatchStudent(@QueryMap param: MutableMap<String, String>): Observable<BackInfoBean>

    /**
     * 获取班级列表
     */
    @GET("common/classes/findAllClasses")
    fun getClassList(): Observable<ClassListBean>

    //提交报名订单
    @POST("order/submit")
    fun submitVipOrder(@Body requestBody: RequestBody): Observable<OrderBean>

    //课程或单元下的课时列表
    @GET("video/period/findList")
    fun getVideoList(
        @Query("tutorialId")
        tutorialId: String?,
        @Query("isSync")
        isSync: String?,
        @Query("pid")
        pid: String?
    ): Observable<VideoDetailListBean>

    //课程简介
    @GET("video/tutorial/findDetail")
    fun getVideoDetail(@Query("tutorialId") tutorialId: String?): Observable<VideoDetailBean>

    //课程评论
    @GET("video/comment/findList")
    fun getVideoComment(@Query("tutorialId") tutorialId: String?): Observable<VideoCommentBean>

    //发表评论
    @FormUrlEncoded
    @POST("video/comment/save")
    fun sendComment(
        @Field("content")
        content: String?,
        @Field("tutorialId")
        tutorialId: String?
    ): Observable<ResultBean>

    //微课列表
    @GET("video/tutorial/findPage")
    fun getWeiKeiList(
        @Query("pageIndex") pageIndex: String?,
        @Query("pageSize") pageSize: String?,
        @Query("categoryId") categoryId: String?,
        @Query("subjectId") subjectId: String?,
        @Query("editionId") editionId: String?,
        @Query("gradeId") gradeId: String?,
        @Query("categoryName") categoryName: String?,
        @Query("subjectName") subjectName: String?,
        @Query("editionName") editionName: String?,
        @Query("gradeName") gradeName: String?,
        @Query("cityId") cityId: String?,
        @Query("cityName") cityName: String?
    ): Observable<HttpVideoListBean>

    //微课年级
    @GET("video/grade/findAll")
    fun getGradeForPaper(): Observable<GradeListBean>

    //微课教材版本
    @GET("video/edition/findAll")
    fun getTeachEditionListNew(): Observable<GradeListBean>

    //上次选择的微课筛选条件
    @GET("video/tutorial/findHistoryType")
    fun getHistoryTypeList(): Observable<VideoHistoryBean>

    //微课分类
    @GET("video/category/findAll")
    fun getVideoTypeList(): Observable<VideoTypeBean>

    //微课学科
    @GET("video/subject/findAll")
    fun getVideoSubjectList(): Observable<VideoSubjectBean>
}
