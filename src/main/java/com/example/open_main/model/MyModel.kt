/*
 * Gathers the account requests: unread message count, the latest user info, base user info and a
 * trial VIP activation. Each method passes its callback and a one-call lambda over IMainRequest to
 * the inherited getDateByFunction.
 */
package com.example.open_main.model

import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.IMainRequest
import com.example.open_main.bean.BaseUserInfoBean
import com.example.open_main.bean.NotReadTagBean
import com.example.open_main.bean.TestVipBean
import com.example.open_main.bean.UserInfoBean

class MyModel : BaseMvpModel<IMainRequest>() {
    //获取未读消息数量
    fun getNotReadCount(myCallBack: MyCallBack<NotReadTagBean>) {
        getDateByFunction(myCallBack) { it.getNotReadCount() }
    }

    //获取最新的用户信息
    fun refreshToken(myCallBack: MyCallBack<UserInfoBean>) {
        getDateByFunction(myCallBack) { it.refreshToken() }
    }

    //获取用户信息
    fun getuserinfo(myCallBack: MyCallBack<BaseUserInfoBean>) {
        getDateByFunction(myCallBack) { it.getuserInfo() }
    }
    fun  openTestVip(myCallBack: MyCallBack<TestVipBean>) {
        // Both arguments are fixed literals, so every call sends the same values.
        getDateByFunction(myCallBack) { it.openTestVip("4","1001") }
    }
}
