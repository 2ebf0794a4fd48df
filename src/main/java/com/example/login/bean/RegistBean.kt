package com.example.login.bean

/**
 * Reply of registeraccount: the new session token and the student's id and profile state
 * (isImprove 0 means the profile still has to be completed).
 */
data class RegistBean(
    var msg: String,
    var code: Int,
    var data: Data
) {
    data class Data(
        var token: String,
        var studentDTO: StudentDTO
    )

    data class StudentDTO(
        var id: String,
        var isImprove: Int
    )
}
