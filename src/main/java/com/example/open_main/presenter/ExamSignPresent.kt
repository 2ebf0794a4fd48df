/*
 * Presenter for the exam sign-up screen. Each public method asks ExamSignModel for data through a
 * MyCallBack and, on success, hands the payload to the attached SignView (mvpView); if no view is
 * attached, the result is dropped. Photos are shrunk and saved as a PNG file before they are
 * uploaded. Signing up takes two steps. signUp calls buyMatch, and when the response carries order
 * items it calls getPayInfo, which submits an order built from that same SignUpBean and gives the
 * view both results. Among the request methods, commitUserInfo is the only one whose fail callback
 * passes an error message to the view.
 */
package com.example.open_main.presenter

import android.graphics.Bitmap
import android.util.Log
import com.blankj.utilcode.util.ImageUtils
import com.example.common.bean.AreaListBean
import com.example.common.bean.ClassListBean
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.common.util.FileUtils
import com.example.open_main.bean.BackInfoBean
import com.example.open_main.bean.ExamUserInfoBean
import com.example.open_main.bean.GradeListBean
import com.example.open_main.bean.OrderBean
import com.example.open_main.bean.RequestVipBean
import com.example.open_main.bean.SchoolBean
import com.example.open_main.bean.SignUpBean
import com.example.open_main.bean.json.UploadBean
import com.example.open_main.model.ExamSignModel
import com.example.open_main.view.SignView
import com.luck.picture.lib.entity.LocalMedia
import java.io.File

class ExamSignPresent : BaseMvpPresenter<SignView>() {

    /**
     * Created once in init and shared by every request this presenter makes.
     */
    private var examSignModel: ExamSignModel

    init {
        examSignModel = ExamSignModel()
    }


    fun getuserinfo(examinationId: Long) {
        // Loads the examination detail for examinationId; a null payload leaves the view
        // untouched.
        examSignModel.getExaminationDetail(examinationId, object : MyCallBack<ExamUserInfoBean>() {
            override fun success(data: ExamUserInfoBean?) {
                data?.let {
                    mvpView?.showuserInfo(it)
                }
            }

            override fun fail(e: ApiException) {
                TODO("Not yet implemented")
            }
        })
    }

    /**
     * 将图片按采样率压缩到 2MB 以内并保存为 PNG
     * @param imgPath 本地照片路径
     */
    private fun compressImg(imgPath: String): File {
        // The file from FileUtils.getImageFile is the target that ImageUtils.save writes, and it
        // is the File that compressImg returns.
        var file = FileUtils.getImageFile()
        var bm = ImageUtils.getBitmap(imgPath)
        // Repeats until FileUtils.getBitmapSize reports at most 2,097,152 (1024 * 1024 * 2). Each
        // pass decodes again at sample size 2, which halves width and height, so the pixel count
        // drops to about a quarter per pass.
        while (FileUtils.getBitmapSize(bm) > 1024 * 1024 * 2) {
            bm = ImageUtils.compressBySampleSize(bm, 2)
        }
        // The bitmap is saved as PNG whatever the source format was, and the saved file is what
        // uploadimg sends.
        ImageUtils.save(bm, file, Bitmap.CompressFormat.PNG)
        return file
    }

    fun uploadimg(localMedia: LocalMedia?) {

        // localMedia must be non-null, because the !! throws otherwise. The cropped cutPath is
        // used when it is non-empty, else realPath. Compression runs on the calling thread before
        // the upload request starts.
        examSignModel.uploadimg(
            compressImg(
                if (localMedia!!.cutPath == null || localMedia.cutPath.isEmpty()) {
                    localMedia.realPath
                } else {
                    localMedia.cutPath
                }
            ), object : MyCallBack<UploadBean>() {
                override fun success(data: UploadBean?) {
                    data?.let {
                        // Only the data field of UploadBean reaches the view.
                        mvpView?.showuserico(it.data)
                    }
                }

                override fun fail(e: ApiException) {

                }
            })
    }

    fun getcitylist() {
        examSignModel.getcitylist(object : MyCallBack<AreaListBean>() {
            override fun success(data: AreaListBean?) {
                data?.let {
                    // The area list is passed on without an emptiness check, unlike the school,
                    // grade and class lookups below.
                    mvpView?.showcitylist(it.data)
                }
            }

            override fun fail(e: ApiException) {

            }
        })
    }

    fun getSchoolList(gradePeriod: Int, areaText: String) {
        // gradePeriod and areaText go to the model unchanged. An empty school list shows the same
        // error text as the grade and class lookups.
        examSignModel.getschoolList(gradePeriod, areaText, object : MyCallBack<SchoolBean>() {
            override fun success(data: SchoolBean?) {
                data?.let {
                    if (it.data.isNotEmpty()) {
                        mvpView?.showSchool(it.data)
                    } else {
                        mvpView?.showerr("无法获取年级列表")
                    }
                }
            }

            override fun fail(e: ApiException) {

            }
        })
    }


    fun getgradeList(stageType: Int) {
        // stageType is forwarded as is; a non-empty list goes to showgrade, an empty one to
        // showerr.
        examSignModel.getgradeList(stageType, object : MyCallBack<GradeListBean>() {
            override fun success(data: GradeListBean?) {
                data?.let {
                    if (it.data.isNotEmpty()) {
                        mvpView?.showgrade(it.data)
                    } else {
                        mvpView?.showerr("无法获取年级列表")
                    }
                }
            }

            override fun fail(e: ApiException) {
            }
        })
    }

    fun getClassList() {
        // Takes no filter arguments; a non-empty list goes to showclassList, an empty one to
        // showerr.
        examSignModel.getClassList(object : MyCallBack<ClassListBean>() {
            override fun success(data: ClassListBean?) {
                data?.let {
                    if (it.data.isNotEmpty()) {
                        mvpView?.showclassList(it.data)
                    } else {
                        mvpView?.showerr("无法获取年级列表")
                    }
                }
            }

            override fun fail(e: ApiException) {

            }
        })
    }

    fun commitUserInfo(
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
        id: Long,
        vararg isPerfectMsg: Boolean,
    ) {
        // The vararg chooses the saveuserinfo overload. If one or more flags are passed, only
        // isPerfectMsg[0] is forwarded and any further flags are ignored; with none, the overload
        // without the flag is called. Both branches report the same way: code 200 shows a success
        // message and then calls jumptomain, any other code shows the server's msg, and a failed
        // request shows getDisplayMessage.
        if (isPerfectMsg.isNotEmpty()) {
            examSignModel.saveuserinfo(
                headPic,
                name,
                idCardNumber,
                mobile,
                provinceId,
                cityId,
                areaId,
                schoolId,
                gradeId,
                gradeClassesId,
                teacherName,
                teacherMobile,
                examinationId,
                id,
                object : MyCallBack<BackInfoBean>() {
                    override fun success(data: BackInfoBean?) {
                        data?.let {
                            if (it.code == 200) {
                                mvpView?.showmsg("提交成功！")
                                mvpView?.jumptomain()
                            } else {
                                mvpView?.showmsg(it.msg)
                            }
                        }
                    }

                    override fun fail(e: ApiException) {
                        e?.let { mvpView?.showerr(it.getDisplayMessage()) }
                    }
                },
                isPerfectMsg[0]
            )
        } else {
            examSignModel.saveuserinfo(
                headPic,
                name,
                idCardNumber,
                mobile,
                provinceId,
                cityId,
                areaId,
                schoolId,
                gradeId,
                gradeClassesId,
                teacherName,
                teacherMobile,
                examinationId,
                id,
                object : MyCallBack<BackInfoBean>() {
                    override fun success(data: BackInfoBean?) {
                        data?.let {
                            if (it.code == 200) {
                                mvpView?.showmsg("提交成功！")
                                mvpView?.jumptomain()
                            } else {
                                mvpView?.showmsg(it.msg)
                            }
                        }
                    }

                    override fun fail(e: ApiException) {
                        e?.let { mvpView?.showerr(it.getDisplayMessage()) }
                    }
                }
            )
        }
    }

    //请求支付参数
    fun getPayInfo(signUpBean: SignUpBean?) {
        // signUpBean must be non-null (!!). The order request copies the order items, order name,
        // order type code and user type code from signUpBean.data.
        var bean = RequestVipBean(
            signUpBean!!.data.orderItemDTOList,
            signUpBean.data.orderName,
            signUpBean.data.orderTypeCode,
            signUpBean.data.userTypeCode
        )
        examSignModel.submitVipOrder(bean, object : MyCallBack<OrderBean>() {
            override fun success(data: OrderBean?) {
                data?.let {
                    if (it.code == 200) {
                        // The view receives the order data together with the original signUpBean.
                        // A non-200 code or a failed request leaves the view unchanged.
                        mvpView?.showShareDia(it.data, signUpBean)
                    }
                }
            }

            override fun fail(e: ApiException) {
            }

        })
    }

    fun signUp(stageDetailId: String) {
        examSignModel.buyMatch(stageDetailId, object : MyCallBack<SignUpBean>() {
            override fun success(data: SignUpBean?) {
                data?.let {
                    // Only code 200 moves the flow on. A non-null orderItemDTOList, even an empty
                    // one, leads to getPayInfo; a null list goes straight to jumpToSuccess.
                    if (it.code == 200) {
                        Log.d("sss", it.toString())
                        if (it.data.orderItemDTOList != null) {
                            getPayInfo(it)
                        } else {
                            mvpView?.jumpToSuccess()
                        }

                    }
                }
            }

            override fun fail(e: ApiException) {

            }
        })
    }
}
