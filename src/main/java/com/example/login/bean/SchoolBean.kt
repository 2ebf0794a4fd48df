/*
 * Reply of the school list: each school's numeric id and name.
 */
package com.example.login.bean

data class SchoolBean(
    var msg: String,
    var code: Int,
    var data: List<Data>
) {
    data class Data(
        var id: Long,
        var schoolName: String
    )
}
