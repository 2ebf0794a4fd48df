/*
 * Wraps the home page requests: user info, unread count, token refresh, tabs, banners, student
 * shares and the homework list. Each public method hands its callback, along with a block making
 * one request, to getDateByFunction from BaseMvpModel<IMainRequest>. The model keeps no fields of
 * its own, so the methods share no state and need no call order.
 */
package com.example.open_main.model

import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.IMainRequest
import com.example.open_main.bean.BannerBean
import com.example.open_main.bean.BaseUserInfoBean
import com.example.open_main.bean.HomeTabBean
import com.example.open_main.bean.HttpHomeWorkBean
import com.example.open_main.bean.NotReadTagBean
import com.example.open_main.bean.StudentShareBean
import com.example.open_main.bean.UserInfoBean

class HomePageModel : BaseMvpModel<IMainRequest>() {


    //获取个人信息
    fun getuserinfo(myCallBack: MyCallBack<BaseUserInfoBean>) {
        getDateByFunction(myCallBack) {
            getuserInfo()
        }
    }

    /**
     * 查询未读消息
     */
    fun getNotReadCount(myCallBack: MyCallBack<NotReadTagBean>) {
        getDateByFunction(myCallBack) {
            // Called with no arguments, so this names a different getNotReadCount from the
            // enclosing method, which needs a callback; refreshToken, getHomeTab and
            // getStudentShare follow the same pattern.
            getNotReadCount()
        }
    }

    /**
     * refreshToken
     */
    fun refreshToken(myCallBack: MyCallBack<UserInfoBean>) {
        getDateByFunction(myCallBack) {
            refreshToken()
        }
    }
    /**
     * 获取首页标签
     */
    fun getHomeTab(myCallBack: MyCallBack<HomeTabBean>) {
        getDateByFunction(myCallBack) {
            getHomeTab()
        }
    }
    /**
     * banner 区域 首页
     */
    fun getbannerlist(myCallBack: MyCallBack<BannerBean>) {
        getDateByFunction(myCallBack) {
            getbannerlist("4")
        }
    }
    /**
     * 获取学生分享
     */
    fun getStudentShare(myCallBack: MyCallBack<StudentShareBean>) {
        getDateByFunction(myCallBack) {
            getStudentShare()
        }
    }
    /**
     * 获取 作业列表
     */
    fun getHomeWorkList(
        state: String,
        pageIndex: Int,
        pageMaxSize: Int,
        myCallBack: MyCallBack<HttpHomeWorkBean>
    ) {
        getDateByFunction(myCallBack) {
            // Both paging values go out as decimal strings, with a fixed "1" as the last argument
            // and state passed as given; for example, pageIndex 2 and pageMaxSize 10 are sent as
            // "2" and "10".
            getHomeWorkList(state, pageIndex.toString(), pageMaxSize.toString(), "1")
        }

    }
}
