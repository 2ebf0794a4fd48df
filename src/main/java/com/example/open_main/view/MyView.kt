/*
 * Profile page callbacks: the user info, the openTestvipSuccess message, hiding the right view,
 * and the unread tag data.
 */
package com.example.open_main.view

import com.example.common.core.BaseMvpView
import com.example.open_main.bean.BaseUserInfoBean
import com.example.open_main.bean.NotReadTagBean

interface MyView : BaseMvpView {
    fun showuserInfo(baseUserInfoBean: BaseUserInfoBean)
    fun openTestvipSuccess(msg: String)
    fun hideRightView()
    fun showNotReadTag(data: NotReadTagBean.Data)
}
