/*
 * Holds a class's member reply: one teacher with name, mobile and avatar, and a list of students
 * with name, studentNo and avatar.
 */
package com.example.open_main.bean

data class ClassMemberBean(
    val code: Int = 0,
    val data: Data = Data()
) {
    /**
     * A class has one teacher and a list of students.
     */
    data class Data(
        val teacher: Teacher = Teacher(),
        val student: List<Student> = listOf()
    )

    data class Teacher(
        val realname: String = "",
        val mobile: String = "",
        val avatar: String = ""
    )

    /**
     * studentNo is kept as text, not a number.
     */
    data class Student(
        val realname: String = "",
        val studentNo: String = "",
        val avatar: String = ""
    )
}
