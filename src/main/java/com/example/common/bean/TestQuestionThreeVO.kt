/*
 * A question record that is stored locally with ObjectBox, filled from server JSON through Gson
 * and shown in a multi-type adapter list. The JSON key "type" becomes itemType, which chooses the
 * row layout. The @Transient flags hold playback, recording and selection state. Both ObjectBox
 * and Gson's default settings skip them, so they reset whenever a record is loaded or parsed. The
 * child and parent relations are declared in the class body, not the constructor.
 */
package com.example.common.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import io.objectbox.BoxStore
import io.objectbox.annotation.Backlink
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.relation.ToMany
import io.objectbox.relation.ToOne

/**
 * Two ids are kept apart: mid is the ObjectBox key, where 0 means a new record, and the server's
 * "id" goes into httpid. The child list accepts any of the three keys "testQuestionFourList",
 * "fours" or "list".
 */
@Entity
data class TestQuestionThreeVO(
    @Transient var isSelectQuest: Boolean = false,
    var isPass: Int = 0,
    var isShowStudentAnsWer: Boolean = false,
    var isShowAnalysis: Boolean = false,
    var hasresult: Boolean = false,
    var testResult: String = "",
    var phoneticSymbols: String = "",
    var translate: String = "",
    var keyAnswers: String = "",
    var standardAnswer: String = "",
    var imgUrl: String = "",
    var studentMp3Length: String = "",
    var studentMp3Url: String = "",
    var studentAnswers: String = "",//学生提交待选列表的串rownum,串用空格分开
    var studentFraction: Double = 0.0,
    var isAnsWerQuestion: Boolean = false,
    var correctType: Int = 0,
    val classificationOneType: Int = 0, //题目的大题类型
    var mp3OpTime: String = "",
    var mp3EdTime: String = "",
    @Transient var isplayendoice: Boolean = false,
    @Transient var isplayendrecord: Boolean = false,
    @Transient var isreplayvoice: Boolean = false,
    @Transient var isrerecord: Boolean = false,
    @Transient var isreplayrecord: Boolean = false,
    @Transient var issrecord: Boolean = false,
    @Transient var isplayvoice: Boolean = false,
    @Transient var isplayrecord: Boolean = false,

    var updateDate: Long = 0,
    @SerializedName(value = "testQuestionFourList", alternate = ["fours", "list"])
    var testQuestionFourList: List<TestQuestionFour> = arrayListOf(),
    var answerTime: Int = 0,//答题时长
    var mp3TimeLength: Int = 0,//录音时长
    var sort: Int = 0,
    var analysis: String = "",
    var testQuestionOneId: Long = 0,
    var questionDescribe: String = "",
    var fraction: Double = 0.0,
    var topicType: String = "",
    var isDeleted: Int = 0,
    @Id var mid: Long = 0,
    @SerializedName(value = "id")
    var httpid: Long = 0,
    var answerNumber: Int = 0,
    var mp3Url: String = "",
    var readyTimeLength: String = "",
    var createDate: Long = 0,
    var deleteDate: Long = 0,
    var isUsed: Int = 0,
    @SerializedName(value = "type")
    override var itemType: Int = 0,
    @Transient var isSelected: Boolean = false,
    ) : MultiItemEntity {
    // Question-type codes with their own labels. The codes run from 1 to 24 and then jump to 30
    // and 31.
    companion object {
        const val SMALL_TALK = 1//小对话
        const val LONG_TALK = 2//长对话
        const val SHORT_ARTICLE = 3//短文理解
        const val READ_SHORT = 4//短文朗读

        const val MAN_MACHINE = 5//人机对话
        const val TOPIC_RESUME = 6//话题简述

        const val SELECT_IMG = 7//看图选词
        const val SORT_IMG = 8//看图排序

        const val SELECT_ROW = 9//根据录音选择正确的答句
        const val COMPLATE_SENTENCE = 10//补全句子
        const val ROLE_READ = 11//角色朗读
        const val E_C_READ = 12//中译英

        const val SELECT_WORD = 13//选词填空
        const val CONPLATE_TABLE = 14//补全表格
        const val SELECT_TABLE = 15//填写表格
        const val PHOTO_SPEAK = 16//结合图片表达

        const val CONTEXT_QA = 17//结合情景问答

        const val QA = 18//问答
        const val CLOSE_TEST = 19//完形填空
        const val READ_AND_SAY = 20//看图朗读并回答问题

        const val SELECT_AND_ADD = 21//筛选并加工信息
        const val SING_WORD = 22//看图唱单词
        const val SING_SENTENCE = 23//看图唱句子
        const val LISTEN_ARTICLE = 24//听短文复述关键词

        const val CIHUI_YUNYING = 30 //词汇运营
        const val RENWU_READ = 31 //任务自读
    }

    // ObjectBox fills this from the relation on TestQuestionFour that points back to this entity,
    // so links are stored on the child side. Because it sits outside the constructor, equals,
    // hashCode and copy ignore it, and a copy starts with a fresh relation.
    @Backlink
    var dbtestQuestionFour: ToMany<TestQuestionFour> = ToMany(this, TestQuestionThreeVO_.dbtestQuestionFour)

    // ObjectBox keeps the target's id in a generated id property. Like the backlink above, this
    // relation is left out of equals and copy.
    var question: ToOne<QuestionListBean> = ToOne(this, TestQuestionThreeVO_.question)

    // Without ObjectBox's Gradle transformer the relations are initialised above and the entity
    // carries the store field that the generated cursor fills in.
    @JvmField
    @Transient
    var __boxStore: BoxStore? = null
}
