/*
 * Requests the user's basic info and the class member list, each taking only a callback, through
 * the inherited getDateByFunction.
 */
package com.example.open_main.model

import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.IMainRequest
import com.example.open_main.bean.BaseUserInfoBean
import com.example.open_main.bean.ClassMemberBean

class ClassPageModel: BaseMvpModel<IMainRequest>() {
    //获取班级我的基础信息
    fun getuserinfo( myCallBack: MyCallBack<BaseUserInfoBean>){
        getDateByFunction(myCallBack){
            // Both methods call the inherited iRequest field directly instead of using the
            // lambda's parameter.
            iRequest.getuserInfo()
        }
    }
    //获取班级成员列表
    fun getClassMemberList( myCallBack: MyCallBack<ClassMemberBean>){
        getDateByFunction(myCallBack){
            iRequest.getClassMemberList()
        }
    }



}
