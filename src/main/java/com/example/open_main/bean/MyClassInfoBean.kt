/*
 * Plain value holders for a response whose single Data object describes one class, with its
 * identifiers, names, notice, status, teacher and teaching edition.
 */
package com.example.open_main.bean

data class MyClassInfoBean(
    val code: Int,
    val `data`: Data,
    val msg: String
) {
    /**
     * Unlike MyClassBean, personCount here is an Int and the identifiers are numbers.
     */
    data class Data(
        val classesId: Long,
        val classesName: String,
        val classesNo: String,
        val classesNotice: String,
        val id: Long,
        val personCount: Int,
        val status: Int,
        val teacherId: Int,
        val teacherName: String,
        val teachingEditionId: Int,
        val teachingEditionName: String,
        val version: String,
        val studentName : String,
        val schoolName :String

    )
}
