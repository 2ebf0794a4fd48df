/*
 * Exposes the activity's allQuestionList property as a mutable property reference bound to one
 * activity instance, so the property can be read and written through reflection; name, owner and
 * signature describe the property.
 */
package com.example.open_main.activity

import com.example.common.bean.QuestionListBean
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class ExitDiaQuestionListReference(receiver: HomeWorkKeyWordActivity) :
    MutablePropertyReference0(receiver) {
    /**
     * A null list is treated as an uninitialised lateinit property and raises
     * UninitializedPropertyAccessException instead of returning null.
     */
    override fun get(): Any =
        (this.receiver as HomeWorkKeyWordActivity).allQuestionList
            ?: throw UninitializedPropertyAccessException("lateinit property allQuestionList has not been initialized")

    override val name: String get() = "allQuestionList"

    override fun getOwner(): KDeclarationContainer =
        Reflection.getOrCreateKotlinClass(HomeWorkKeyWordActivity::class.java)

    override fun getSignature(): String = "getAllQuestionList()Ljava/util/List;"

    /**
     * Writes straight back to the receiving activity; null is accepted and clears the list.
     */
    override fun set(value: Any?) {
        (this.receiver as HomeWorkKeyWordActivity).allQuestionList =
            value as List<QuestionListBean>?
    }

}
