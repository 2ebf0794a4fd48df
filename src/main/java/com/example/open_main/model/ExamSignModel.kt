/*
 * Runs the exam sign-up, school lookup, avatar upload and VIP order requests. Each method first
 * builds its arguments, such as path ids, a multipart file or a parameter map. It then passes a
 * request-building block to getDateByFunction along with the caller's MyCallBack, which receives
 * the typed result. Most blocks call the ILoginRequest endpoints through iRequest. No state is
 * kept between calls apart from the shared MyApplication.studentId.
 */
package com.example.open_main.model

import com.example.common.MyApplication
import com.example.common.bean.AreaListBean
import com.example.common.bean.ClassListBean
import com.example.common.core.MyCallBack
import com.example.common.core.http.NetworkManager
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.ILoginRequest
import com.example.open_main.bean.BackInfoBean
import com.example.open_main.bean.ExamUserInfoBean
import com.example.open_main.bean.GradeListBean
import com.example.open_main.bean.OrderBean
import com.example.open_main.bean.RequestVipBean
import com.example.open_main.bean.SchoolBean
import com.example.open_main.bean.SignUpBean
import com.example.open_main.bean.json.UploadBean
import com.google.gson.Gson
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

class ExamSignModel : BaseMvpModel<ILoginRequest>() {


    //购买试卷
    fun buyMatch(stageDetailId: String, myCallBack: MyCallBack<SignUpBean>) {
        getDateByFunction(myCallBack) { buyExam(stageDetailId) }
    }

    //获取报名信息
    fun getExaminationDetail(examinationId: Long, myCallBack: MyCallBack<ExamUserInfoBean>) { //Long->String
        getDateByFunction(myCallBack) {
            // The student comes from the application-wide id, and the examination id is sent as
            // text, so 42L becomes "42".
            iRequest.getExaminationDetail(MyApplication.studentId, examinationId.toString())
        }
    }

    //获取上传头像照片路径
    fun uploadimg(file: File, myCallBack: MyCallBack<UploadBean>) {
        val requestBody =
            RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file)
        // The server receives the file in a form part named "file", under the file's own name.
        val body = MultipartBody.Part.createFormData("file", file.name, requestBody)
        // A fixed text part goes with every upload, whatever the file.
        val description = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), "This is a description")
        getDateByFunction(myCallBack) {
            iRequest.unloadimg(description,body)
        }
    }

    //获取地址列表
    fun getcitylist(myCallBack: MyCallBack<AreaListBean>) {
        getDateByFunction(myCallBack) { iRequest.getarealist() }
    }

    //获取学校列表
    fun getschoolList(gradePeriod: Int, areaText: String, myCallBack: MyCallBack<SchoolBean>) {
        // Any area text that is not a whole number, including an empty string, makes toInt throw;
        // "110101" is sent as 110101.
        getDateByFunction(myCallBack) { iRequest.getSchoolList(gradePeriod, areaText.toInt()) }
    }

    //获取年级本班列表
    fun getgradeList(stageType: Int, myCallBack: MyCallBack<GradeListBean>) {
        getDateByFunction(myCallBack) { iRequest.getGradeAndClassList(stageType) }
    }

    fun saveuserinfo(
        headPic: String?,
        name: String,
        idCardNumber: String,
        mobile: String,
        provinceId: String?,
        cityId: String?,
        areaId: String?,
        schoolId: String,
        gradeId: String?,
        gradeClassesId: String?,
        teacherName: String,
        teacherMobile: String,
        examinationId: String,
        /* 判断是否编辑报名资料，信息返回*/
        id: Long,
        myCallBack: MyCallBack<BackInfoBean>,
        vararg isPerfectMsg: Boolean
    ) {
        // Optional fields are left out of the map instead of being sent empty, while studentId,
        // examId and schoolId are always present.
        val param = mutableMapOf<String, String>()
        param["studentId"] = MyApplication.studentId
        if (name.isNotEmpty()) param["realname"] = name
        if (idCardNumber.isNotEmpty()) param["pid"] = idCardNumber
        if (mobile.isNotEmpty()) param["telephone"] = mobile
        if (provinceId != null) param["regionProvinceCode"] = provinceId
        if (cityId != null) param["regionCityCode"] = cityId
        if (areaId != null) param["regionDistrictId"] = areaId
        param["examId"] = examinationId
        param["schoolId"] = schoolId
        if (gradeId != null) param["gradeId"] = gradeId
        if (gradeClassesId != null) param["classisId"] = gradeClassesId
        if (teacherName.isNotEmpty()) param["teacherName"] = teacherName
        if (teacherMobile.isNotEmpty()) param["teacherPhone"] = teacherMobile
        if (headPic != null) param["avatar"] = headPic

        // If no flag is passed, no request is made and the callback is never handed to
        // getDateByFunction.
        if (isPerfectMsg.isNotEmpty()) {
            if (isPerfectMsg[0]) {
                // Only the update path carries the record id; a new record is saved without one.
                param["id"] = id.toString()
                getDateByFunction(myCallBack) {
                    iRequest.updateMatchStudent(param)
                }
            } else {
                getDateByFunction(myCallBack) {
                    iRequest.saveMatchStudent(param)
                }
            }
        }
    }


    //获取班级列表
    fun getClassList(myCallBack: MyCallBack<ClassListBean>) {
        getDateByFunction(myCallBack) {
            iRequest.getClassList()
        }
    }

    //提交VIP订单
    fun submitVipOrder(requestVipBean: RequestVipBean, myCallBack: MyCallBack<OrderBean>) {
        getDateByFunction(myCallBack) {
            // The NetworkManager instance only serves as the scope of run, and the block returns
            // the JSON body of the order.
            val requestBody = NetworkManager.instance().run {
                val strEntity = Gson().toJson(requestVipBean)
                RequestBody.create("application/json;charset=UTF-8".toMediaTypeOrNull(), strEntity)
            }
            // This one-argument call takes just the body, so it goes to the request endpoint and
            // not back into this two-argument method.
            submitVipOrder(requestBody)
        }

    }

}
