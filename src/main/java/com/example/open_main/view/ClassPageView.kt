/*
 * Class page callbacks: the members of a class, and the user's profile as BaseUserInfoBean.
 */
package com.example.open_main.view

import com.example.common.core.BaseMvpView
import com.example.open_main.bean.BaseUserInfoBean
import com.example.open_main.bean.ClassMemberBean

interface ClassPageView : BaseMvpView {
    fun showClassMember(data: ClassMemberBean.Data)
    fun showuserInfo(baseUserInfoBean: BaseUserInfoBean)
}
