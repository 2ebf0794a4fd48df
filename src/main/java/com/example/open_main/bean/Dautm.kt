/*
 * Holds the data for one list entry, with a default for every field so callers fill in only what
 * they have. Through MultiItemEntity, its itemType lets a multi-type adapter pick a layout for
 * each entry.
 */
package com.example.open_main.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * itemType is a mutable override of the interface property. With its default of 0, an entry counts
 * as BOOK_TYPE1 until it is set. Only id, isShowHome, isShowPractice and sort are read-only.
 */
data class Dautm(override var itemType:Int = 0,
                 val id:Long=0,
                 val isShowHome:Int=0,
                 val isShowPractice:Int=0,
                 val sort:Int=0,
                 var isselect :Boolean =false,
                 var testPaperId:String="",
                 var gradeId:String="",
                 var backgroundColor:String="",
                 var name:String ="",
                 var iconUrl:String="",
                 var type:Int=0,
                 var classificationOneId:String="",
                 var textbookName:String="",
                 var apply:String="",
                 var learnNum:String="",
                 var titlePicUrl:String="",
                 var classificationTwoId:String="",
                 var teachingEditionId:String="",
                 var size:String="",
                 var unitNmae:String="",
                 var classificationForuId:String="",
                 var classificationThreeId:String="",
                 var picUrl:String="",
                 var bannerId:String="" ,
                 var picName:String="" ,
                 var skipUrl:String="",
                 var typeName:String="" ) :MultiItemEntity{
    /**
     * These are the two itemType values, 0 and 1, that the class defines.
     */
    companion object {
        const val BOOK_TYPE1 = 0
        const val BOOK_TYPE2 = 1
    }

}
