/*
 * Reply of the grade list: each grade's numeric id and name.
 */
package com.example.login.bean

data class GradeListBean(
    var msg: String,
    var code: Int,
    var data: List<Data>
) {
    data class Data(
        var gradeId: Long,
        var gradeName: String
    )
}
