package com.example.common.bean

import com.google.gson.annotations.SerializedName
import io.objectbox.BoxStore
import io.objectbox.annotation.Backlink
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.relation.ToMany

/**
 * A big question of a paper with its small questions. Stored by ObjectBox under the local key mid,
 * while httpid holds the server's JSON "id" as text. questionType marks a cached row as a practice
 * paper (0) or homework (1). Transient fields are view state that neither Gson nor ObjectBox keeps.
 */
@Entity
data class QuestionListBean(
    @Id var mid: Long = 0,
    @SerializedName(value = "id")
    var httpid: String = "",
    var testPaperId: String = "",
    var questionType: Int = 0,
    var title: String = "",
    var titleDescribe: String = "",
    var titleDescription: String = "",
    var imgUrl: String = "",
    var mp3Url: String = "",
    var testOptions: String = "",
    @SerializedName(value = "testQuestionThreeVOList", alternate = ["threes", "list"])
    var testQuestionThreeVOList: List<TestQuestionThreeVO> = arrayListOf(),
    @Transient var currentIndex: Int = 0,
    @Transient var lastPosition: Int = 0,
    @Transient var lastOffset: Int = 0,
    @Transient var isshowdetail: Boolean = false,
    @Transient var isplayvoice: Boolean = false,
    @Transient var isreplayvoice: Boolean = false,
    @Transient var isplayendoice: Boolean = false,
    @Transient var issrecord: Boolean = false,
    @Transient var testadapter: Any? = null
) {
    // Filled from TestQuestionThreeVO.question, separate from testQuestionThreeVOList parsed from
    // JSON.
    @Backlink(to = "question")
    var dbtestQuestionThreeVOList: ToMany<TestQuestionThreeVO> = ToMany(this, QuestionListBean_.dbtestQuestionThreeVOList)

    // Without ObjectBox's Gradle transformer the relation is initialised above and the entity
    // carries the store field that the generated cursor fills in.
    @JvmField
    @Transient
    var __boxStore: BoxStore? = null
}
