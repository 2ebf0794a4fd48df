package com.example.open_main.bean

/**
 * data is null while the student has not filled in the exam information yet.
 */
data class ExamUserInfoBean(
    val data: Data? = null
) {
    /**
     * The region fields are the codes the city picker hands back; classisId and classisName are
     * spelled as the reply spells them.
     */
    data class Data(
        val id: Long = 0,
        val avatar: String = "",
        val realname: String = "",
        val pid: String = "",
        val telephone: String = "",
        val regionProvinceCode: String = "",
        val regionCityCode: String = "",
        val regionDistrictId: String = "",
        val regionProvinceName: String = "",
        val regionCityName: String = "",
        val regionDistrictName: String = "",
        val schoolId: Int = 0,
        val schoolName: String = "",
        val gradeId: Long = 0,
        val gradeName: String = "",
        val classisId: Long = 0,
        val classisName: String = "",
        val teacherName: String = "",
        val teacherPhone: String = ""
    )
}
