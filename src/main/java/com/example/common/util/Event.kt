/*
 * Declares event types nested in one object. Data classes carry payload fields and get value
 * equality. Plain classes either carry nothing or hold fields but compare by identity. No logic
 * runs here.
 */
package com.example.common.util

import com.example.common.bean.TestQuestionThreeVO

/**
 * This is a Kotlin object, so Event is a single instance and its nested classes are reached as
 * Event.Name.
 */
object Event {

    //关闭布置作业详情页
    class CloseAskForHomeWork
    //获取专属套餐分来那个id
    data class GetPayType(val twoId: Int)
    /**
     * It has the same field as GetPayType but is a distinct type, so instances of the two never
     * compare equal.
     */
    data class GetPayPrice(val twoId: Int)

    data class AllSertchTab(val catId: Int)
    data class GetRead(val id: Int)

    //更新进度
    data class UpLoadProGress(val progress: Double,val fileName: String)
    //刷新消息列表
    class RefreshMessageList
    /**
     * This is a plain class, unlike the data classes, so two messages with the same title are not
     * equal.
     */
    class SendSerViceMsg(val msgTitle: String)

    class RefreshTestInfo

    //刷新experd
    class RefreshToken

    //展示底部导航条
    class ShowBottomLayout
    //跳转个人课程布置作业列表
    class JumpHomeWorkList
    //展示查询结果
    class ShowAddClassPage
    //透传一个消息，需要弹窗截图
    class PayMoneyShow
    //刷新布置作业列表
    class ReFreshHomeWork

    //展示个班级
    class ShowClassPage
    //展示加群列表
    data class ShowInviteClass(val inviteBean: String)

    //在fragment接收传来的数据
    data class CommitStr(val inputStr : String,val typeStr: String)
    //提交成功
    class SubmitSuccess
    //刷新用户信息
    class RefreshUserInfo
    //重新利用请求数据显示下pdf
    class ReFreshExamList

    //测试删除错题本的数据后，刷新列表
    data class DeleteErrorQuestionSuccess(val testQuestionOneId: String)

    //退出班级刷新
    class ExitClass

    //备注：MutableList<ErrorQuestionListVO> --列表的个items，自己定义，大的MutableList<ErrorQuestionDayListVO>--按天分组的列表数据
    data class DeleteErrorQuestionOne(val item: Any)

    /**
     * The payload is typed Any, so a receiver must cast it before use; DeleteErrorQuestionOne has
     * the same shape.
     */
    data class DeleteErrorQuestion(val item: Any)

    //弹窗弹出来，点击选择类型后，数据返回刷新
    data class ErrorDateSelect(val dateType : String)

    //从三级展开二级
    data class OpenErrorOneList(val classificationTwoId : Int = -1,val classificationFourId: Long = -1)

    data class JumpToLogin(val msg : String)

    data class ChooseHistory(val keyword : String)

    /**
     * The id is a String here, while GetRead takes an Int id.
     */
    data class GetTestId(val classificationThreeId : String)

    data class DownloadUnit(val classificationThreeId :String)

    class SetDataToDefault
    //组合动作查看或者回放
    class PlayOrRePlayEvent(val itemvo: TestQuestionThreeVO)

    //刷新口语
    class RefreshSpeakUI
    //在fragment接收传来的数据
    class ShowReMove(val remark: String)
    //测版关闭
    class CloseExam

    data class SelectSubJect(val id: String)
    class ReFreshStudyProgress
    class UpDateTotalMoney
//退出课程，退出班级等，刷新课程相关数据
    data class ExitClassRefresh(val id:String)

    class FinishPage

}
