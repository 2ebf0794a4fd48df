/*
 * Each public method sends one request through HomePageModel and passes a reply with code 200 to
 * the attached view. The calls go through mvpView?, so a reply that arrives after the view is
 * detached is dropped. Failures mostly stay silent. The exceptions are homework and sharing, which
 * report through showerr, and the tabs, which fall back to the defaults. refreshToken is the only
 * chained call: after it stores the new values, it calls getuserinfo.
 */
package com.example.open_main.presenter

import com.blankj.utilcode.util.SPUtils
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.BannerBean
import com.example.open_main.bean.BaseUserInfoBean
import com.example.open_main.bean.HomeTabBean
import com.example.open_main.bean.HttpHomeWorkBean
import com.example.open_main.bean.NotReadTagBean
import com.example.open_main.bean.StudentShareBean
import com.example.open_main.bean.UserInfoBean
import com.example.open_main.model.HomePageModel
import com.example.open_main.view.HomePageView

/**
 * Home page: banner, practice tabs (the bundled ones when the server gives none), unfinished
 * homework, unread tag, token refresh and the share content.
 */
class HomePagePresent : BaseMvpPresenter<HomePageView>() {
    /**
     * One model per presenter, and every request goes through it.
     */
    private val homePageModel = HomePageModel()

    fun getbannerlist() {
        homePageModel.getbannerlist(object : MyCallBack<BannerBean>() {
            override fun success(data: BannerBean?) {
                // Other codes and failures leave the banner unchanged.
                if (data != null && data.code == 200) {
                    mvpView?.showbannerlist(data)
                }
            }

            override fun fail(e: ApiException) {
            }
        })
    }

    fun getTab() {
        homePageModel.getHomeTab(object : MyCallBack<HomeTabBean>() {
            override fun success(data: HomeTabBean?) {
                // A null reply, a code other than 200, or a failure all lead to one of the two tab
                // calls, so the view always gets some tabs once a callback runs.
                if (data != null && data.code == 200) {
                    mvpView?.showTab(data)
                } else {
                    mvpView?.showDefaultHomeTabData()
                }
            }

            override fun fail(e: ApiException) {
                mvpView?.showDefaultHomeTabData()
            }
        })
    }

    /**
     * Homework still to do (state "1"), ten a page.
     */
    fun getNotCommplateHomeWork(page: Int) {
        homePageModel.getHomeWorkList("1", page, 10, object : MyCallBack<HttpHomeWorkBean>() {
            override fun success(data: HttpHomeWorkBean?) {
                if (data != null && data.code == 200) {
                    mvpView?.showHomeWorkList(data.data.list)
                }
            }

            override fun fail(e: ApiException) {
                // e.message may be null, so an empty string is passed in its place.
                mvpView?.showerr(e.message ?: "")
            }
        })
    }

    fun getNotReadTag() {
        homePageModel.getNotReadCount(object : MyCallBack<NotReadTagBean>() {
            override fun success(data: NotReadTagBean?) {
                if (data != null && data.code == 200) {
                    mvpView?.showNotReadTag(data.data)
                }
            }

            override fun fail(e: ApiException) {
            }
        })
    }

    /**
     * Stores the new token and student fields, then reloads the profile for the header.
     */
    fun refreshToken() {
        homePageModel.refreshToken(object : MyCallBack<UserInfoBean>() {
            override fun success(data: UserInfoBean?) {
                if (data != null && data.code == 200) {
                    // Each value goes into the default SPUtils store under its own key, and the
                    // token is stored before getuserinfo is called.
                    val studentDTO = data.data.studentDTO
                    SPUtils.getInstance().put("token", data.data.token)
                    SPUtils.getInstance().put("student_id", studentDTO.id)
                    SPUtils.getInstance().put("student_name", studentDTO.realname)
                    SPUtils.getInstance().put("IS_OVERDUE", studentDTO.isOverdue)
                    SPUtils.getInstance().put("STUDENT_ICO", studentDTO.avatar)
                    SPUtils.getInstance().put("SUITE_END_TIME", studentDTO.suiteEndTime)
                    // Reached only after a 200 reply and after the keys are stored. A failed
                    // refresh skips the profile reload.
                    getuserinfo()
                }
            }

            override fun fail(e: ApiException) {
            }
        })
    }

    /**
     * Private, and called only from refreshToken. Unlike the other callbacks, it forwards any
     * non-null reply without checking its code.
     */
    private fun getuserinfo() {
        homePageModel.getuserinfo(object : MyCallBack<BaseUserInfoBean>() {
            override fun success(data: BaseUserInfoBean?) {
                if (data != null) {
                    mvpView?.showuserInfo(data)
                }
            }

            override fun fail(e: ApiException) {
            }
        })
    }

    fun getFrendShare() {
        homePageModel.getStudentShare(object : MyCallBack<StudentShareBean>() {
            override fun success(data: StudentShareBean?) {
                if (data != null && data.code == 200) {
                    // The view gets only the inner data, the share content for the popup.
                    mvpView?.showStudentPop(data.data)
                }
            }

            override fun fail(e: ApiException) {
                // Failures are shown, but a reply with a code other than 200 is dropped with no
                // message.
                mvpView?.showerr(e.message ?: "")
            }
        })
    }
}
