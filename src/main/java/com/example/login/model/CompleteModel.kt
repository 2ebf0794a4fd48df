/*
 * Supplies the profile-completion requests: lookup lists for classes, areas, schools and grades,
 * the current user's info, a phone code, a standalone image upload, and two profile submissions.
 * Every method passes getDateByFunction the caller's callback plus a block that calls one
 * ILoginRequest method through iRequest, and no state is kept between calls. Both submission
 * methods follow one pattern. They copy only the filled-in fields into a string map. They then
 * call the multipart overload when an image file is given, and the map-only overload otherwise.
 */
package com.example.login.model

import com.example.common.bean.AreaListBean
import com.example.common.bean.ClassListBean
import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.login.api.ILoginRequest
import com.example.login.bean.BackInfoBean
import com.example.login.bean.BaseUserInfoBean
import com.example.login.bean.GradeListBean
import com.example.login.bean.PhoneCodeBean
import com.example.login.bean.SchoolBean
import com.example.login.bean.UploadBean

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class CompleteModel:BaseMvpModel<ILoginRequest>() {

  fun  getClassList(myCallBack: MyCallBack<ClassListBean>){
      getDateByFunction(myCallBack) {
          iRequest.getClassList()
      }
    }



  fun getcode(phone: String, dataCall: MyCallBack<PhoneCodeBean>) {
      getDateByFunction(dataCall) {
          iRequest.getphone(phone)
      }
    }
  fun getuserinfo(myCallBack: MyCallBack<BaseUserInfoBean>){
        getDateByFunction(myCallBack) {iRequest.getuserInfo() }
    }
    fun uploadimg(file: File,myCallBack: MyCallBack<UploadBean>){
        // The file becomes the body of a form part named "file", and the fixed description text is
        // sent alongside it as a second body.
        val requestBody = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
        val multipartBody = MultipartBody.Part.createFormData("file", file.name, requestBody)
        val descriptionRequestBody =
            "This is a description".toRequestBody("multipart/form-data".toMediaTypeOrNull())
            getDateByFunction(myCallBack) {iRequest.unloadimg(descriptionRequestBody,multipartBody) }
    }
    fun getcitylist(myCallBack: MyCallBack<AreaListBean>){
        getDateByFunction(myCallBack) { iRequest.getarealist() }

    }
    fun getschoolList(areatext:String,myCallBack: MyCallBack<SchoolBean>){
        getDateByFunction(myCallBack) {
            // areatext must be decimal integer text. toInt throws NumberFormatException for values
            // such as "" or "12a", and because the conversion sits inside the block, the failure
            // happens when the block runs.
            iRequest.getSchoolList(areatext.toInt())
        }
    }
    fun getgradeList(myCallBack: MyCallBack<GradeListBean>){
        getDateByFunction(myCallBack) {
            iRequest.getGradeAndClassList()
        }
    }
    /**
     * Only the String parameters are non-nullable. A null img, areaId, schoolId or gradeId means
     * that field is skipped.
     */
    fun complateUserInfo(
        img: File?,
        name:String,
        idNumber:String,
        parentPhoneNumber:String,
        areaId: String?,
        schoolId: Int?,
        gradeId: String?,
        teacherName: String,
        teacherPhoneNumber: String ,
        telephone:String,
        myCallBack: MyCallBack<BackInfoBean>
    ) {
        // Missing fields are left out of the map rather than sent empty. For example, name "" with
        // idNumber "42" yields only idNumber=42.
        val param = mutableMapOf<String, String>()
        // isBlank also drops whitespace-only input such as "  ", unlike the isNotEmpty checks on
        // the other fields.
        if (!telephone.isBlank()) param["telephone"] = telephone
        if (name.isNotEmpty()) param["name"] = name
        if (idNumber.isNotEmpty()) param["idNumber"] = idNumber
        if (parentPhoneNumber.isNotEmpty()) param["parentPhoneNumber"] = parentPhoneNumber
        if (areaId != null) {
            // An areaId of "0" is treated like no selection and omitted.
            if (areaId.isNotEmpty() && areaId != "0") {
                param["areaId"] = areaId
            }
        }
        if (schoolId != null) {
            // A schoolId of 0 is likewise omitted, while 15 is sent as the string "15".
            if (schoolId.toString().isNotEmpty() && schoolId != 0) {
                param["schoolId"] = schoolId.toString()
            }
        }
        if (gradeId != null) {
            if (gradeId.isNotEmpty()) {
                param["gradeId"] = gradeId
            }
        }
        if (teacherName.isNotEmpty()) param["teacherName"] = teacherName
        if (teacherPhoneNumber.isNotEmpty()) param["teacherPhoneNumber"] = teacherPhoneNumber
        // With an image, the file goes as a part named "img" next to the map. Without one, only
        // the map is sent.
        if (img != null) {
            val requestBody = img.asRequestBody("multipart/form-data".toMediaTypeOrNull())
            val multipartBody = MultipartBody.Part.createFormData("img", img.name, requestBody)
            val descriptionRequestBody =
                "This is a description".toRequestBody("multipart/form-data".toMediaTypeOrNull())
            getDateByFunction(myCallBack) {
                iRequest.commplateUserinfo(param, descriptionRequestBody, multipartBody)
            }
        } else {
            getDateByFunction(myCallBack) { iRequest.commplateUserinfo(param) }
        }
    }
    /**
     * Builds the same kind of map as complateUserInfo, but with no telephone, a Long schoolId and
     * an extra classesId, and sends it through saveuserinfo.
     */
    fun saveUserInfo(
        img: File?,
        name:String,
        idNumber:String,
        parentPhoneNumber:String,
        areaId: String?,
        schoolId: Long?,
        gradeId: String?,
        teacherName: String,
        teacherPhoneNumber: String,
        classesId:String?,
        myCallBack: MyCallBack<BackInfoBean>
    ){
        val param = mutableMapOf<String, String>()
        if (name.isNotEmpty()) param["name"] = name
        if (idNumber.isNotEmpty()) param["idNumber"] = idNumber
        if (parentPhoneNumber.isNotEmpty()) param["parentPhoneNumber"] = parentPhoneNumber
        if (areaId != null) {
            if (areaId.isNotEmpty() && areaId != "0") {
                param["areaId"] = areaId
            }
        }
        if (schoolId != null) {
            // 0L is omitted, matching the rule for the Int schoolId above.
            if (schoolId.toString().isNotEmpty() && schoolId != 0L) {
                param["schoolId"] = schoolId.toString()
            }
        }
        if (gradeId != null) {
            if (gradeId.isNotEmpty()) {
                param["gradeId"] = gradeId
            }
        }
        // classesId is sent only when it is non-null and non-empty.
        if (classesId != null) {
            if (classesId.isNotEmpty()) {
                param["classesId"] = classesId
            }
        }
        if (teacherName.isNotEmpty()) param["teacherName"] = teacherName
        if (teacherPhoneNumber.isNotEmpty()) param["teacherPhoneNumber"] = teacherPhoneNumber
        if (img != null) {
            val requestBody = img.asRequestBody("multipart/form-data".toMediaTypeOrNull())
            val multipartBody = MultipartBody.Part.createFormData("img", img.name, requestBody)
            val descriptionRequestBody =
                "This is a description".toRequestBody("multipart/form-data".toMediaTypeOrNull())
            getDateByFunction(myCallBack) {
                iRequest.saveuserinfo(param, descriptionRequestBody, multipartBody)
            }
        } else {
            getDateByFunction(myCallBack) { iRequest.saveuserinfo(param) }
        }
    }
}
