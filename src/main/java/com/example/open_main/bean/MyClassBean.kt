/*
 * Plain value holders for a response: a status code, a message, and a Data wrapper holding the
 * list of class entries.
 */
package com.example.open_main.bean

data class MyClassBean(
    val code: Int,
    val `data`: Data,
    val msg: String
) {
    data class Data(
        val myClassesList: List<MyClasses>
    )

    /**
     * One class entry; the head count is kept as a String, not a number.
     */
    data class MyClasses(
        val classId: String,
        val className: String,
        val createDate: Long,
        val notice: String,
        val peopleNumber: String,
        val schoolName: String,
        val studentName: String,
        val textbookTitle: String
    )
}
