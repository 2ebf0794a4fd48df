package com.example.login.bean

import com.google.gson.annotations.SerializedName

/**
 * Reply of the two logins: the session token and the student.
 */
data class UserInfoBean(
    var msg: String,
    var code: Int,
    var data: Data
) {
    data class Data(
        var token: String,
        var studentDTO: StudentDTO
    )

    /**
     * isImprove() is 0 while the profile still has to be completed.
     */
    data class StudentDTO(
        var id: String,
        var realname: String,
        var avatar: String,
        var isOverdue: String,
        var suiteEndTime: String,
        @SerializedName("isImprove")
        private var improve: Int
    ) {
        fun isImprove(): Int {
            return improve
        }
    }
}
