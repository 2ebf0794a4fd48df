/*
 * Declares the callbacks a home-page presenter uses to hand loaded data to the screen: tabs,
 * homework items, banners, user info, unread markers and a student popup.
 */
package com.example.open_main.view

import com.example.common.core.BaseMvpView
import com.example.open_main.bean.BannerBean
import com.example.open_main.bean.BaseUserInfoBean
import com.example.open_main.bean.HomeTabBean
import com.example.open_main.bean.HttpHomeWorkBean
import com.example.open_main.bean.NotReadTagBean
import com.example.open_main.bean.StudentShareBean

/**
 * Screen callbacks for the home page.
 */
interface HomePageView : BaseMvpView {
    fun showTab(data: HomeTabBean)
    fun showHomeWorkList(data: MutableList<HttpHomeWorkBean.HomeWork>)
    /**
     * Takes no data, so the screen must supply its own default tab content.
     */
    fun showDefaultHomeTabData()
    fun showbannerlist(data: BannerBean)
    fun showuserInfo(baseUserInfoBean: BaseUserInfoBean)
    fun showNotReadTag(data: NotReadTagBean.Data)
    fun showStudentPop(data: StudentShareBean.Data)

}
