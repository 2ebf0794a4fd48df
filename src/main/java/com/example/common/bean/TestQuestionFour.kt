package com.example.common.bean

import com.google.gson.annotations.SerializedName
import io.objectbox.BoxStore
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.relation.ToOne

/**
 * One option of a small question. Stored by ObjectBox under the local key mid, while httpid holds
 * the server's JSON "id". isselected is the student's answer, so it is stored with the option.
 */
@Entity
data class TestQuestionFour(
    @Id var mid: Long = 0,
    @SerializedName(value = "id")
    var httpid: Long = 0,
    var option: String = "",
    var isselected: Boolean = false
) {
    // The small question this option belongs to; TestQuestionThreeVO.dbtestQuestionFour is its
    // backlink.
    var testQuestionThree: ToOne<TestQuestionThreeVO> = ToOne(this, TestQuestionFour_.testQuestionThree)

    // Without ObjectBox's Gradle transformer the relation is initialised above and the entity
    // carries the store field that the generated cursor fills in.
    @JvmField
    @Transient
    var __boxStore: BoxStore? = null
}
