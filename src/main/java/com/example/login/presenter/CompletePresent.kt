/*
 * Backs the profile-completion screen. It loads the class, city, school and grade lists and the
 * current profile for the view, uploads an avatar image, and submits the filled-in profile. Every
 * call goes through one CompleteModel and answers by calling the view; each call is skipped when
 * mvpView is null. The two submit paths differ after a code-200 reply. commituserinfo resets the
 * view, re-reads the profile and then posts a refresh event. saveUserinfo re-reads the profile and
 * then opens the main screen. Both re-reads store the profile fields in SPUtils before anything
 * else happens.
 */
package com.example.login.presenter

import com.blankj.utilcode.util.SPUtils
import com.example.common.bean.AreaListBean
import com.example.common.bean.ClassListBean
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.common.util.Event
import com.example.login.bean.BackInfoBean
import com.example.login.bean.BaseUserInfoBean
import com.example.login.bean.Data
import com.example.login.bean.GradeListBean
import com.example.login.bean.PhoneCodeBean
import com.example.login.bean.SchoolBean
import com.example.login.bean.UploadBean
import com.example.login.bean.UserInfoBean
import com.example.login.model.CompleteModel
import com.example.login.view.CompleteView
import com.luck.picture.lib.entity.LocalMedia
import org.greenrobot.eventbus.EventBus
import java.io.File

class CompletePresent : BaseMvpPresenter<CompleteView>() {
    private val completeModel=CompleteModel()

    fun getClassList() {
        completeModel.getClassList(object : MyCallBack<ClassListBean?>() {
            override fun success(data: ClassListBean?) {
                if (data != null) {
                    // A null response shows nothing. A non-null one with an empty list shows an
                    // error instead of passing an empty list to the view.
                    if (data.data.isNotEmpty()) {
                        mvpView?.showclassList(data.data)
                    } else {
                        mvpView?.showerr("无法获取班级列表")
                    }
                }
            }

            override fun fail(e: ApiException) {
            }

        })
    }

    fun getcode(phone: String) {
        completeModel.getcode(phone,object : MyCallBack<PhoneCodeBean?>() {
            override fun success(data: PhoneCodeBean?) {
            }

            override fun fail(e: ApiException) {

            }
        })
    }

    fun getuserinfo() {
        completeModel.getuserinfo(object : MyCallBack<BaseUserInfoBean?>() {
            override fun success(data: BaseUserInfoBean?) {
                if (data != null) {
                    // Unlike refreshUserInfo, this only shows the profile and writes nothing to
                    // SPUtils.
                    mvpView?.showuserInfo(data)
                }
            }

            override fun fail(e: ApiException) {
            }
        })
    }

    /**
     * 存储用户信息
     */
    private fun savedata(userInfoBean: UserInfoBean) {
        // Stores the token from data and the student fields from studentDTO. Each put replaces the
        // value saved earlier under that key.
        val studentDTO: UserInfoBean.StudentDTO =userInfoBean.data.studentDTO
        SPUtils.getInstance().put("token",userInfoBean.data.token)
        SPUtils.getInstance().put("student_id",studentDTO.id)
        SPUtils.getInstance().put("student_name",studentDTO.realname)
        SPUtils.getInstance().put("IS_OVERDUE",studentDTO.isOverdue)
        SPUtils.getInstance().put("STUDENT_ICO",studentDTO.avatar)
        SPUtils.getInstance().put("SUITE_END_TIME",studentDTO.suiteEndTime)

    }

    fun refreshUserInfo() {
        completeModel.getuserinfo(object : MyCallBack<BaseUserInfoBean?>() {
            override fun success(data: BaseUserInfoBean?) {
                if (data != null) {
                    // data is a BaseUserInfoBean, so this calls the savedata overload taking that
                    // type, which writes the student fields but no token.
                    savedata(data)
                    // The event is posted only after the fields are put, so a subscriber that
                    // reads SPUtils when RefreshUserInfo arrives gets the new values.
                    EventBus.getDefault().post(Event.RefreshUserInfo())
                }
            }

            override fun fail(e: ApiException) {
            }
        })
    }

    fun uploadimg(localMedia: LocalMedia?) {
        // localMedia must be non-null, since the !! throws otherwise. realPath is preferred; for
        // example, a null or empty realPath falls back to path, so the upload uses whichever of
        // the two is set.
        val path: String =
            if (localMedia!!.realPath.isNullOrEmpty())
                localMedia.path
            else
                localMedia.realPath
        completeModel.uploadimg(File(path),object : MyCallBack<UploadBean?>() {
            override fun success(data: UploadBean?) {
                if (data != null) {
                    // Only the uploaded picture's picUrl goes to the view; the upload reply is not
                    // stored.
                    mvpView?.showuserico(data.data.picUrl)
                }
            }

            override fun fail(e: ApiException) {
            }
        })
    }

    fun getcitylist() {
        completeModel.getcitylist(object : MyCallBack<AreaListBean?>() {
            override fun success(data: AreaListBean?) {
                if (data != null) {
                    mvpView?.showcitylist(data.data)
                }
            }

            override fun fail(e: ApiException) {
            }
        })
    }

    fun getschoolList(areatext: String) {
        // areatext is passed straight to the model. A non-null reply with an empty list shows an
        // error in place of the list.
        completeModel.getschoolList(areatext,object: MyCallBack<SchoolBean?>(){
            override fun success(data: SchoolBean?) {
                if (data != null) {
                    if (data.data.isNotEmpty()) {
                        mvpView?.showSchool(data.data)
                    } else {
                        mvpView?.showerr("无法获取年级列表")
                    }
                }
            }

            override fun fail(e: ApiException) {
            }

        })
    }

    fun getgradeList() {
        completeModel.getgradeList(object : MyCallBack<GradeListBean?>() {
            override fun success(data: GradeListBean?) {
                if (data != null) {
                    if (data.data.isNotEmpty()) {
                        mvpView?.showgrade(data.data)
                    } else {
                        mvpView?.showerr("无法获取年级列表")
                    }
                }
            }

            override fun fail(e: ApiException) {
            }
        })
    }

    fun commituserinfo(
        img: File?,
        name: String,
        idNumber: String,
        parentPhoneNumber: String,
        areaId: String?,
        schoolId: Long,
        gradeId: String?,
        teacherName: String,
        teacherPhoneNumber: String,
        classId: String?
    ) {
        completeModel.saveUserInfo(img,name,idNumber,parentPhoneNumber,areaId,
            schoolId,gradeId,teacherName,teacherPhoneNumber,classId,object : MyCallBack<BackInfoBean?>() {
                override fun success(data: BackInfoBean?) {
                    if (data!=null){
                        // Only code 200 counts as success. The view is told, reset to its default
                        // state, and refreshUserInfo then re-reads and stores the profile. A
                        // non-null reply with any other code does nothing.
                        if(data.code==200){
                            mvpView?.showmsg("提交成功！")
                            mvpView?.setStateToDefault()
                            refreshUserInfo()
                        }
                    }
                }
                override fun fail(e: ApiException) {
                    mvpView?.showerr(e.displayMessage)

                }
            })
    }

    fun saveUserinfo(
        img: File?,
        name: String,
        idNumber: String,
        parentPhoneNumber: String,
        areaId: String?,
        schoolId: Int?,
        gradeId: String?,
        teacherName: String,
        teacherPhoneNumber: String,
        telephone: String
    ) {
        // Takes telephone instead of classId. It hides the dialog on any response or failure, and
        // on code 200 it re-reads the profile before opening the main screen.
        completeModel.complateUserInfo(img,name,idNumber,parentPhoneNumber,areaId,
            schoolId,gradeId,teacherName,teacherPhoneNumber,telephone,object : MyCallBack<BackInfoBean?>() {
                override fun success(data: BackInfoBean?) {
                    mvpView?.hideDialog()
                    if (data!=null){
                        if(data.code==200){
                            mvpView?.showmsg("提交成功！")
                            // The main screen opens only after getNewInfoAndJump's own request
                            // succeeds, so a failed re-read leaves the user on this screen with
                            // the success message shown.
                            getNewInfoAndJump()
                        }
                    }
                }
                override fun fail(e: ApiException) {
                mvpView?.hideDialog()
                mvpView?.showerr(e.displayMessage)
                }
            })
    }

    /**
     * 存储用户信息
     */
    private fun savedata(baseUserInfoBean: BaseUserInfoBean) {
        // This overload stores the profile fields under the same keys as the UserInfoBean one but
        // writes no token, so the token stored at login stays as it was.
        val data: Data =baseUserInfoBean.data
        SPUtils.getInstance().put("student_id",data.id)
        SPUtils.getInstance().put("student_name",data.realname)
        SPUtils.getInstance().put("STUDENT_ICO",data.avatar)
        SPUtils.getInstance().put("IS_OVERDUE",data.isOverdue)
        SPUtils.getInstance().put("STUDENT_ICO",data.avatar)
        SPUtils.getInstance().put("SUITE_END_TIME",data.suiteEndTime)

    }
    fun getNewInfoAndJump() {
        completeModel.getuserinfo(object : MyCallBack<BaseUserInfoBean?>() {
            override fun success(data: BaseUserInfoBean?) {
                if (data != null) {
                    // The fields are stored before jumptomain is called, so they are already in
                    // SPUtils when the view switches screens.
                    savedata(data)
                    mvpView?.jumptomain()
                }
            }

            override fun fail(e: ApiException) {
            }
        })
    }
}
