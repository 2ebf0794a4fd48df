package com.example.login.bean

/**
 * The student's account, the data of BaseUserInfoBean. Ids are kept as text (student_id is stored
 * and read as a String); the region, school, grade and class ids are numbers, 0 when unset.
 */
data class Data(
    var id: String,
    var realname: String,
    var avatar: String,
    var isOverdue: String,
    var suiteEndTime: String,
    var telephone: String?,
    var studentLd: String?,
    var studentNo: String?,
    var regionProvinceCode: Long,
    var regionCityCode: Long,
    var regionDistrictId: Long,
    var regionProvinceName: String?,
    var regionCityName: String?,
    var regionDistrictName: String?,
    var schoolId: Long,
    var schoolName: String?,
    var gradeId: Long,
    var gradeName: String?,
    var classesId: Long,
    var classesName: String?,
    var teacherName: String?,
    var teacherTel: String?,
    var parentTel: String?
)
