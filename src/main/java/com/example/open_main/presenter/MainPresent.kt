/*
 * Backs the main screen with independent server calls, mostly through one MainModel: answering a
 * class invitation, uploading a stored push id, loading class state, refreshing the login token,
 * checking for an update, joining a class and confirming a web login. Results go to MainView, to
 * the default EventBus, or into SPUtils preferences depending on the call. No call waits on
 * another's result, and no failure reaches the view.
 */
package com.example.open_main.presenter

import android.util.Log

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPUtils
import com.example.common.bean.ResultBean
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.common.util.Event
import com.example.open_main.bean.MyClassInfoBean
import com.example.open_main.bean.UpdateBean
import com.example.open_main.bean.UserInfoBean
import com.example.open_main.model.MainModel
import com.example.open_main.model.PushModel
import com.example.open_main.view.MainView

import org.greenrobot.eventbus.EventBus

public class MainPresent : BaseMvpPresenter<MainView>() {

    private var mainModel = MainModel()


    //处理接受消息
    fun alowOrreject(msgId: String, changeStatus: Int) {

        // changeStatus is sent as its decimal string; on code 200 the message is shown and a
        // ShowClassPage event is posted on the default EventBus, so any subscriber, not only this
        // view, can react.
        mainModel.joinOrRejectClass(
                msgId,
                changeStatus.toString(),
                object : MyCallBack<ResultBean>() {
                    override fun success(data: ResultBean?) {
                        if (data != null && data.code == 200) {

                            mvpView?.showerr(data.msg)
                            EventBus.getDefault().post(Event.ShowClassPage())

                        }
                    }

                    override fun fail(e: ApiException) {

                    }
                })
    }

    fun uploadPid() {

        var pushModel = PushModel()
        // The stored id defaults to an empty string, and the upload runs only when it is
        // non-empty, so nothing is sent before an id has been saved.
        val GET_TUI_ID = SPUtils.getInstance().getString("GET_TUI_ID", "")
        if (!GET_TUI_ID.isNullOrEmpty())
            pushModel.sendCidByStudent(GET_TUI_ID, object : MyCallBack<ResultBean>() {
                override fun success(data: ResultBean?) {
                    Log.d("GTIntentService", "success: " + data!!.msg)
                }

                override fun fail(e: ApiException) {
                }

            })

    }

    fun getMyClassList() {

        mainModel.getMyClassInfo(object : MyCallBack<MyClassInfoBean>() {

            override fun success(data: MyClassInfoBean?) {
                if (data != null && data.code == 200) {
                    mvpView?.showClassState(data = data)
                }
            }

            override fun fail(e: ApiException) {
            }

        })

    }

    /**
     * Same request as getMyClassList; the two differ only in which view method receives the
     * result.
     */
    fun refreshMyClassList() {
        mainModel.getMyClassInfo(object : MyCallBack<MyClassInfoBean>() {

            override fun success(data: MyClassInfoBean?) {
                if (data != null && data.code == 200) {
                    mvpView?.showClassStateAndReFresh(data = data)
                }
            }

            override fun fail(e: ApiException) {
            }

        })

    }

    fun refreshToken() {

        // On code 200 the new token and student fields go to preferences through savedata; nothing
        // is pushed to the view.
        mainModel.refreshToken(object : MyCallBack<UserInfoBean>() {

            override fun success(data: UserInfoBean?) {
                if (data != null && data.code == 200) {
                    savedata(data)
                }
            }

            override fun fail(e: ApiException) {
            }

        })

    }


    /**
     * Overwrites six preference keys from the response, so later reads of token, student_id and
     * the others see these values; studentDTO is read once and reused for the five student fields.
     */
    private fun savedata(userInfoBean: UserInfoBean) {
        val studentDTO = userInfoBean.data.studentDTO

        SPUtils.getInstance().put("token", userInfoBean.data.token)
        SPUtils.getInstance().put("student_id", studentDTO.id)
        SPUtils.getInstance().put("student_name", studentDTO.realname)
        SPUtils.getInstance().put("IS_OVERDUE", studentDTO.isOverdue)
        SPUtils.getInstance().put("STUDENT_ICO", studentDTO.avatar)  //存入头像
        SPUtils.getInstance().put("SUITE_END_TIME", studentDTO.suiteEndTime) //存入套餐时间
    }


    fun checkForupdata() {

        mainModel.getUpdateInfo(object : MyCallBack<UpdateBean>() {

            override fun success(data: UpdateBean?) {
                if (data != null && data.code == 200) {
                    // Prompts only when the server's versionCode is strictly greater than the
                    // installed one: installed 5 against server 6 shows the dialog, 6 against 6
                    // does not.
                    if (AppUtils.getAppVersionCode() < data.data.versionCode)
                        mvpView?.showUpdataDia(data)
                }
            }

            override fun fail(e: ApiException) {
            }

        })

    }

    fun joinClass(classesNo: String, teacherMobile: String) {
        // Same flow as joinClass in JoinClassPresent, but sent through MainModel: on code 200 the
        // message is shown, then the class page opens.
        mainModel.joinToClass(classesNo = classesNo, teacherMobile = teacherMobile, myCallBack = object : MyCallBack<ResultBean>() {

            override fun success(data: ResultBean?) {

                if (data != null && data.code == 200) {
                    mvpView?.showMsg(data.msg)
                    mvpView?.jumptoClassPage()

                }
            }

            override fun fail(e: ApiException) {
            }

        })
    }

    fun webLogin(id: String) {
        mainModel.webLogin(id, object : MyCallBack<ResultBean>() {

            override fun success(data: ResultBean?) {

                // The raw response is logged before any check, so a null or non-200 body is logged
                // too.
                Log.d("sss", "success: " + data)

                if (data != null && data.code == 200) {

                    // The text shown is fixed in code, not taken from data.msg.
                    mvpView?.showMsg("扫码登录成功！")

                }
            }

            override fun fail(e: ApiException) {
            }

        })

    }

}
