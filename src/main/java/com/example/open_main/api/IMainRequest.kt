/*
 * Every call returns an RxJava Observable that sends its request only when subscribed. Several
 * names are overloaded on one path and differ only by extra query parameters: getHomeWorkList,
 * getthreepagelist, getBigQuestion and getPayType. Retrofit drops a null @Query value, so passing
 * null for an optional filter behaves like leaving it out. Most delete and logout calls are POSTs
 * with no body, carrying their ids in the query. The @QueryMap calls, for ranks, exercise detail
 * and deleting wrong questions, let the caller choose the keys. The submit calls take a prepared
 * RequestBody.
 */
package com.example.open_main.api

import com.example.common.bean.AreaListBean
import com.example.common.bean.HttpExciseTestPageBean
import com.example.common.bean.HttpTestPageBean
import com.example.common.bean.ResultBean
import com.example.common.bean.WrongHttpTestPageBean
import com.example.open_main.bean.AllSearchBean
import com.example.open_main.bean.BannerBean
import com.example.open_main.bean.BaseUserInfoBean
import com.example.open_main.bean.BigQuestionBean
import com.example.open_main.bean.BookFourBean
import com.example.open_main.bean.BookListBean
import com.example.open_main.bean.BookThreeBean
import com.example.open_main.bean.ClassMemberBean
import com.example.open_main.bean.CurrentEngineBean
import com.example.open_main.bean.DeleteWrongListBean
import com.example.open_main.bean.DownLoadTypeBean
import com.example.open_main.bean.ExamBean
import com.example.open_main.bean.ExamMatchBean
import com.example.open_main.bean.ExamPassInfoBean
import com.example.open_main.bean.ExamPassListBean
import com.example.open_main.bean.ExciseResultBean
import com.example.open_main.bean.ExerciseTypeBean
import com.example.open_main.bean.GetReadBean
import com.example.open_main.bean.GradeBean
import com.example.open_main.bean.GrowRecordBean
import com.example.open_main.bean.HomeTabBean
import com.example.open_main.bean.HomeWorkSmallBean
import com.example.open_main.bean.HttpHomeWorkBean
import com.example.open_main.bean.KeyWordBookBean
import com.example.open_main.bean.KeyWordTwoBean
import com.example.open_main.bean.LogOutBean
import com.example.open_main.bean.MyClassInfoBean
import com.example.open_main.bean.NewUserBean
import com.example.open_main.bean.NotReadTagBean
import com.example.open_main.bean.OrderBean
import com.example.open_main.bean.PaperDownLoadBean
import com.example.open_main.bean.PayTypeBean
import com.example.open_main.bean.RankListBean
import com.example.open_main.bean.ReMoveWrongKeyBean
import com.example.open_main.bean.RecordListBean
import com.example.open_main.bean.RecordNoteBean
import com.example.open_main.bean.SaveTestPaperBean
import com.example.open_main.bean.SelfBean
import com.example.open_main.bean.SelfRankBean
import com.example.open_main.bean.ServiceTipsBean
import com.example.open_main.bean.SingleMessageListBean
import com.example.open_main.bean.SmallQuestionBean
import com.example.open_main.bean.StudentShareBean
import com.example.open_main.bean.SubmitPaperBean
import com.example.open_main.bean.TeachBean
import com.example.open_main.bean.TestInfoBean
import com.example.open_main.bean.TestVipBean
import com.example.open_main.bean.TopNumBean
import com.example.open_main.bean.TuiGuangBean
import com.example.open_main.bean.UnitPriceBean
import com.example.open_main.bean.UpdateBean
import com.example.open_main.bean.UserHomeAnalyseBean
import com.example.open_main.bean.UserInfoBean
import com.example.open_main.bean.VideoSubjectBean
import com.example.open_main.bean.WordTypeBean
import com.example.open_main.bean.WorkResultBean
import com.example.open_main.bean.WrongBigQuestionBean
import com.example.open_main.bean.WrongNumBean
import com.example.open_main.bean.WrongSmallQuestionBean
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Retrofit service for the student's main screens: home, practice, homework and class, wrong
 * questions, ranks, exams and downloads. Paths are relative, so they resolve against the Retrofit
 * base URL; calls that are the same as the login interface's keep its paths. The models read
 * updateInfo, currentEngine and tuiGuang as properties; updateInfo is also called as
 * getUpdateInfo(), so its property getter carries another JVM name.
 */
interface IMainRequest {

    // ---------------- 用户、会话 ----------------

    //获取个人信息接口
    @GET("user/stStudentAccount/findAccount")
    fun getuserInfo(): Observable<BaseUserInfoBean>

    //刷新token及会员状态
    @GET("sso/student/refreshToken")
    fun refreshToken(): Observable<UserInfoBean>

    //是否有未读消息
    @GET("user/message/findNotRead")
    fun getNotReadCount(): Observable<NotReadTagBean>

    //最新版本信息
    @GET("common/version/findNewest")
    fun getUpdateInfo(): Observable<UpdateBean>

    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("updateInfo")
    @get:GET("common/version/findNewest")
    val updateInfo: Observable<UpdateBean>

    //退出登录
    @POST("sso/student/logout")
    fun logout(): Observable<LogOutBean>

    //注销账号
    @POST("user/stStudentAccount/cancelAccount")
    fun logOffConfirm(
        @Query("cancelReason")
        cancelReason: String?,
        @Query("cancelStatement")
        cancelStatement: String?
    ): Observable<ResultBean>

    //修改密码
    @FormUrlEncoded
    @POST("user/stStudentAccount/changePassword")
    fun changePwd(
        @Field("oldPassword")
        oldPassword: String?,
        @Field("newPassword")
        newPassword: String?,
        @Field("newPasswordAgain")
        newPasswordAgain: String?
    ): Observable<ResultBean>

    //绑定推送cid
    @FormUrlEncoded
    @POST("user/stStudentAccount/bindCid")
    fun sendCidByStudent(@Field("cid") cid: String?): Observable<ResultBean>

    //扫码登录网页端
    @FormUrlEncoded
    @POST("sso/student/webLogin")
    fun webLogin(
        @Field("id")
        id: String?,
        @Field("type")
        type: String?
    ): Observable<ResultBean>

    //当前评测引擎
    @get:GET("user/stStudentAccount/findEngine")
    val currentEngine: Observable<CurrentEngineBean>

    //切换评测引擎
    @FormUrlEncoded
    @POST("user/stStudentAccount/changeEngine")
    fun setCurrentEngine(@Field("engine") engine: Int): Observable<CurrentEngineBean>

    //我的推广信息
    @get:GET("user/student/generalize")
    val tuiGuang: Observable<TuiGuangBean>

    //学生分享内容
    @GET("user/student/share")
    fun getStudentShare(): Observable<StudentShareBean>

    //客服提示
    @GET("common/serviceTips/findTips")
    fun getServiceTips(@Query("type") type: String?): Observable<ServiceTipsBean>

    //客服回复
    @GET("common/serviceTips/reply")
    fun getReplyTips(
        @Query("type")
        type: String?,
        @Query("question")
        question: String?
    ): Observable<ServiceTipsBean>

    /**
     * Takes no parameters and returns every area as AreaListBean. The path is the same as
     * ILoginRequest.getarealist, so both services fetch the same list.
     */
    @GET("common/area/findAllList")
    fun getarealist(): Observable<AreaListBean>

    //轮播图
    @GET("common/banner/findByType")
    fun getbannerlist(@Query("type") type: String?): Observable<BannerBean>

    //首页标签
    @GET("common/homeTab/findAll")
    fun getHomeTab(): Observable<HomeTabBean>

    //新手教程
    @GET("common/newUserTour/findAll")
    fun getNewUserTour(): Observable<NewUserBean>

    //领取体验会员
    @FormUrlEncoded
    @POST("vip/suite/openTrial")
    fun openTestVip(
        @Field("suiteId")
        suiteId: String?,
        @Field("useObject")
        useObject: String?
    ): Observable<TestVipBean>

    // ---------------- 班级、消息 ----------------

    //是否已加入班级
    @GET("classes/student/findMyClassInfo")
    fun getMyClassInfo(): Observable<MyClassInfoBean>

    //我的班级
    @GET("classes/student/findMyClass")
    fun getMyClass(): Observable<MyClassInfoBean>

    //加入班级
    @FormUrlEncoded
    @POST("classes/student/join")
    fun joinToClass(
        @Field("classesNo")
        classesNo: String?,
        @Field("teacherMobile")
        teacherMobile: String?
    ): Observable<ResultBean>

    //退出班级
    @POST("classes/student/exit")
    fun exitClass(): Observable<ResultBean>

    //修改班级中的名字
    @FormUrlEncoded
    @POST("classes/student/changeName")
    fun changeName(@Field("name") name: String?): Observable<ResultBean>

    //班级成员
    @GET("classes/student/findMembers")
    fun getClassMemberList(): Observable<ClassMemberBean>

    //同意（1）或拒绝（2）入班邀请
    @FormUrlEncoded
    @POST("classes/student/answerInvite")
    fun joinOrRejectClass(
        @Field("id")
        id: String?,
        @Field("isJoin")
        isJoin: String?
    ): Observable<ResultBean>

    //某类消息列表
    @GET("user/message/findByType")
    fun getAllMsg(@Query("msgType") msgType: Int): Observable<SingleMessageListBean>

    // ---------------- 作业 ----------------

    //作业列表
    @GET("homework/student/findPage")
    fun getHomeWorkList(
        @Query("state")
        state: String?,
        @Query("pageIndex")
        pageIndex: String?,
        @Query("pageSize")
        pageSize: String?
    ): Observable<HttpHomeWorkBean>

    //首页作业列表
    @GET("homework/student/findPage")
    fun getHomeWorkList(
        @Query("state")
        state: String?,
        @Query("pageIndex")
        pageIndex: String?,
        @Query("pageSize")
        pageSize: String?,
        @Query("isHome")
        isHome: String?
    ): Observable<HttpHomeWorkBean>

    //删除作业
    @POST("homework/student/delete")
    fun deleteHomeWorkList(
        @Query("ids")
        ids: String?,
        @Query("state")
        state: String?
    ): Observable<ResultBean>

    //作业详情
    @GET("homework/student/findDetail")
    fun getHomeWorkDetail(@Query("homeworkId") homeWorkId: String?): Observable<TestInfoBean>

    //作业的题型
    @GET("homework/student/findWordType")
    fun getHomeWorkWordType(@Query("id") id: String?): Observable<WordTypeBean>

    //已完成作业的题型
    @GET("homework/student/findWordRecordType")
    fun getHomeWorkWordRecordType(@Query("id") id: String?): Observable<WordTypeBean>

    //作业小题
    @GET("homework/student/findSmallDetail")
    fun getHomeWorkSmallDetail(@Query("id") id: String?): Observable<HomeWorkSmallBean>

    //作业小题及解析
    @GET("homework/student/findSmallAnalysis")
    fun getHomeWorkJieXiSmallDetail(@Query("id") id: String?): Observable<HomeWorkSmallBean>

    //作业试卷内容
    @GET("homework/student/paperContent")
    fun homeWorkTestPaperContent(@Query("homeworkId") homeworkId: String?): Observable<HttpTestPageBean>

    //作业人机对话内容
    @GET("homework/student/manMachineContent")
    fun homeWorkManMachinePaperContent(@Query("homeworkId") homeworkId: String?): Observable<HttpTestPageBean>

    //提交作业
    @POST("homework/student/save")
    fun saveHomeWorkTestPaper(@Body body: RequestBody): Observable<ResultBean>

    //作业结果
    @GET("homework/student/findResult")
    fun taskHomeWorkInfo(@Query("assignClassesId") assignClassesId: String?): Observable<WorkResultBean>

    //作业解析
    @GET("homework/student/findAnalysis")
    fun getHomeWorkAnalysis(@Query("assignClassesId") assignClassesId: String?): Observable<HttpExciseTestPageBean>

    //作业统计
    @GET("homework/student/findAnalyse")
    fun getUserTestAnalyse(): Observable<UserHomeAnalyseBean>

    //单元测评记录
    @GET("homework/student/findUnitTestRecord")
    fun getUnitTestList(): Observable<RecordListBean>

    //人机对话记录
    @GET("homework/student/findManMachineRecord")
    fun getManMachineList(): Observable<RecordListBean>

    //成长记录
    @GET("homework/student/findGrowRecord")
    fun getGrowRecord(@Query("startTime") startTime: String?): Observable<GrowRecordBean>

    // ---------------- 练习：教材、单元、试卷 ----------------

    //练习类型
    @GET("exercise/classificationOne/findAll")
    fun getexerciseType(): Observable<ExerciseTypeBean>

    //练习年级
    @GET("common/grade/findPracticeGrade")
    fun getgradelist(): Observable<GradeBean>

    //教材版本
    @GET("common/teachingEdition/findAll")
    fun getteachedit(): Observable<TeachBean>

    //排序筛选
    @GET("exercise/filtrate/findAll")
    fun getFiltrate(): Observable<TeachBean>

    //教材（二级分类）列表
    @GET("exercise/classificationTwo/findPage")
    fun getbooklist(
        @Query("teachingEditionId") teachingEditionId: String?,
        @Query("gradeId") gradeId: String?,
        @Query("classificationOneId") typeId: String?,
        @Query("filtrateId") filtrateId: String?,
        @Query("pageIndex") pageIndex: String?,
        @Query("pageSize") pageSize: String?,
        @Query("cityId") cityId: String?,
        @Query("showDate") showDate: String?
    ): Observable<BookListBean>

    //搜索教材
    @GET("exercise/classificationTwo/search")
    fun sertchbooklist(
        @Query("classificationOneId") classificationOneId: String?,
        @Query("keyword") keyword: String?,
        @Query("pageIndex") pageIndex: String?,
        @Query("pageSize") pageSize: String?
    ): Observable<BookListBean>

    //全局搜索
    @GET("exercise/search/findAll")
    fun searchAllList(
        @Query("type") type: String?,
        @Query("keyword") keyword: String?,
        @Query("pageIndex") pageIndex: String?,
        @Query("pageSize") pageSize: String?
    ): Observable<AllSearchBean>

    //阅读类教材的题目
    @GET("exercise/classificationTwo/findRead")
    fun getRead(@Query("id") id: String?): Observable<GetReadBean>

    //单元（三级分类）列表
    @GET("exercise/classificationThree/findPage")
    fun getthreepagelist(
        @Query("pageIndex") pageIndex: String?,
        @Query("classificationTwoId") classificationTwoId: String?,
        @Query("pageSize") pageSize: String?
    ): Observable<BookThreeBean>

    //单元列表（按开放、收费筛选，"2"为不筛选）
    @GET("exercise/classificationThree/findPage")
    fun getthreepagelist(
        @Query("pageIndex") pageIndex: String?,
        @Query("classificationTwoId") classificationTwoId: String?,
        @Query("pageSize") pageSize: String?,
        @Query("isOpen") isOpen: String?,
        @Query("isCharge") isCharge: String?
    ): Observable<BookThreeBean>

    //课时（四级分类）列表
    @GET("exercise/classificationFour/findPage")
    fun getfourpagelist(
        @Query("pageIndex") pageIndex: String?,
        @Query("classificationThreeId") classificationThreeId: String?,
        @Query("pageSize") pageSize: String?
    ): Observable<BookFourBean>

    //试卷的大题
    @GET("exercise/testQuestionOne/findByPaper")
    fun getBigQuestion(@Query("testPaperId") testPaperId: String?): Observable<BigQuestionBean>

    //试卷的大题（分页）
    @GET("exercise/testQuestionOne/findByPaper")
    fun getBigQuestion(
        @Query("testPaperId") testPaperId: String?,
        @Query("pageIndex") pageIndex: String?,
        @Query("pageSize") pageSize: String?
    ): Observable<BigQuestionBean>

    //大题下的小题（句子）
    @GET("exercise/testQuestionThree/findPage")
    fun getSmallQuestion(@Query("testQuestionOneId") id: String?): Observable<SmallQuestionBean>

    //试卷详情（考试）
    @GET("exam/paper/findDetail")
    fun getTestDetail(@Query("testPaperId") testPaperId: String?): Observable<TestInfoBean>

    //习题详情
    @GET("exercise/paper/findDetail")
    fun getExerciseDetail(@QueryMap params: MutableMap<String, String>): Observable<TestInfoBean>

    //试卷内容
    @GET("exercise/paper/content")
    fun testPaperContent(@Query("testPaperId") testPaperId: String?): Observable<HttpExciseTestPageBean>

    //人机对话试卷内容
    @GET("exercise/paper/manMachineContent")
    fun manMachinePaperContent(@Query("testPaperId") testPaperId: String?): Observable<HttpTestPageBean>

    //考试试卷内容
    @GET("exam/paper/content")
    fun examPaperContent(@Query("testPaperId") testPaperId: String?): Observable<HttpTestPageBean>

    //提交练习
    @POST("exercise/paper/save")
    fun saveTestPaper(@Body body: RequestBody): Observable<SaveTestPaperBean>

    //提交考试
    @POST("exam/paper/save")
    fun saveExamPaper(@Body body: RequestBody): Observable<SubmitPaperBean>

    //练习成绩
    @GET("exercise/paper/findResult")
    fun getExciseResult(@Query("classificationFourId") classificationFourId: String?): Observable<ExciseResultBean>

    //练习解析
    @GET("exercise/paper/findAnalysis")
    fun getTestAnalysis(
        @Query("classificationFourId") classificationFourId: String?,
        @Query("number") number: String?,
        @Query("paperId") paperId: String?
    ): Observable<HttpExciseTestPageBean>

    //做题记录
    @GET("exercise/paper/findRecord")
    fun recordNoteList(
        @Query("classificationFourId") classificationFourId: String?,
        @Query("pageIndex") page: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<RecordNoteBean>

    //排行榜
    @GET("exercise/rank/findPage")
    fun getRankPageList(@QueryMap map: MutableMap<String, String>): Observable<RankListBean>

    //我的排名
    @GET("exercise/rank/findSelf")
    fun getSelfRank(@QueryMap map: MutableMap<String, String>): Observable<SelfRankBean>

    //总排行榜
    @GET("exercise/rank/findTotal")
    fun getAllTopNum(
        @Query("pageIndex") pageIndex: String?,
        @Query("pageSize") pageSize: String?
    ): Observable<TopNumBean>

    //我的总排名
    @GET("exercise/rank/findSelfTotal")
    fun getSelfTopNum(): Observable<SelfBean>

    //教材的售卖方式
    @GET("exercise/classificationTwo/findPayType")
    fun getPayType(@Query("id") id: String?): Observable<PayTypeBean>

    //所选单元的价格
    @GET("exercise/classificationTwo/findPayType")
    fun getPayType(
        @Query("id") id: String?,
        @Query("ids") ids: String?
    ): Observable<PayTypeBean>

    //提交订单
    @POST("order/submit")
    fun submitOrder(@Body requestVipBean: RequestBody): Observable<OrderBean>

    //微课单元价格
    @GET("video/unit/findPrice")
    fun getUnitPrice(@Query("ids") ids: String?): Observable<UnitPriceBean>

    // ---------------- 错题本 ----------------

    //错题本一级列表
    @GET("wrongBag/findPage")
    fun getKeyWordBookList(
        @Query("paperType") paperType: String?,
        @Query("dateType") dateType: String?,
        @Query("pageIndex") pageIndex: String?,
        @Query("pageSize") pageSize: String?
    ): Observable<KeyWordBookBean>

    //错题本试卷列表
    @GET("wrongBag/findPaperPage")
    fun getTestPaPerList(
        @Query("dateType") dateType: String?,
        @Query("pageIndex") pageIndex: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<KeyWordBookBean>

    //教材下的错题单元
    @GET("wrongBag/findKeyWordTwo")
    fun getKeyWordTwoList(@Query("classificationTwoId") classificationTwoId: Long): Observable<KeyWordTwoBean>

    //课时下的错题试卷
    @GET("wrongBag/findPaperTwo")
    fun getPaperTwoList(@Query("classificationFourId") classificationFourId: Long): Observable<KeyWordTwoBean>

    //删除错题
    @POST("wrongBag/delete")
    fun deleteKeyWrongBag(@QueryMap map: MutableMap<String, String>): Observable<DeleteWrongListBean>

    //错题数量
    @GET("wrongBag/count")
    fun getWrongNum(): Observable<WrongNumBean>

    //单元下的错题大题
    @GET("wrongBag/findBigQuestion")
    fun getWrongBigQuestionList(@Query("classificationThreeId") classificationThreeId: Int): Observable<WrongBigQuestionBean>

    //单元下的错题小题
    @GET("wrongBag/findSmallQuestion")
    fun getWrongSmallDetail(
        @Query("classificationThreeId") classificationThreeId: String?,
        @Query("type") type: String?
    ): Observable<WrongSmallQuestionBean>

    //删除单元下的错题
    @POST("wrongBag/deleteKeyWord")
    fun deleteWrongKeyWord(
        @Query("classificationTwoId") classificationTwoId: Long,
        @Query("classificationThreeId") classificationThreeId: Long
    ): Observable<ReMoveWrongKeyBean>

    //删除一道错题小题
    @POST("wrongBag/deleteSmall")
    fun deleteSmallWrongKeyWord(@Query("testQuestionThreeId") testQuestionThreeId: Long): Observable<ReMoveWrongKeyBean>

    //错题大题内容
    @GET("wrongBag/paperContent")
    fun wrongTestPaperContent(@Query("testQuestionOneId") testQuestionOneId: String?): Observable<WrongHttpTestPageBean>

    //删除错题大题
    @POST("wrongBag/deletePaper")
    fun deletePaperTwoList(@Query("testQuestionOneId") testQuestionOneId: String?): Observable<DeleteWrongListBean>

    // ---------------- 考试、试卷下载 ----------------

    //比赛列表
    @GET("exam/examination/findPage")
    fun getexamlist(@Query("studentId") studentId: Long): Observable<ExamBean>

    //比赛阶段列表
    @GET("exam/examination/findStages")
    fun getMatchList(
        @Query("examinationId") examinationId: String?,
        @Query("studentId") studentId: String?
    ): Observable<ExamMatchBean>

    //晋级名单
    @GET("exam/examination/findPassList")
    fun examPassList(
        @Query("stageDetailId") stageDetailId: String?,
        @Query("examStatus") examStatus: String?,
        @Query("pageIndex") pageIndex: String?,
        @Query("pageSize") pageSize: String?
    ): Observable<ExamPassListBean>

    //我在某阶段的结果
    @GET("exam/examination/findSelfStatus")
    fun examSingleInfo(@Query("stageDetailId") stageDetailId: String?): Observable<ExamPassInfoBean>

    //试卷下载分类
    @GET("download/type/findAll")
    fun getDownLoadTypeList(): Observable<DownLoadTypeBean>

    //学科
    @GET("common/subject/findAll")
    fun getSubjectList(): Observable<VideoSubjectBean>

    //试卷类型
    @GET("download/paperType/findAll")
    fun getPaperType(): Observable<TeachBean>

    //可下载试卷
    @GET("download/paper/findPage")
    fun getExamDownAll(
        @Query("pageIndex") pageIndex: String?,
        @Query("pageSize") pageSize: String?,
        @Query("subjectId") subjectId: String?,
        @Query("periodId") periodId: String?,
        @Query("gradeId") gradeId: String?,
        @Query("provinceId") provinceId: String?,
        @Query("cityId") cityId: String?
    ): Observable<PaperDownLoadBean>
}
