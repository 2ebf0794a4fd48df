/*
 * Collects the main screen's requests: joining a class, accepting or rejecting a class, web login,
 * sending a cid, and fetching class info, update info and a refreshed token. Each method wraps
 * exactly one call in a getDateByFunction block and keeps no state of its own.
 */
package com.example.open_main.model

import com.example.common.bean.ResultBean
import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.IMainRequest
import com.example.open_main.bean.MyClassInfoBean
import com.example.open_main.bean.UpdateBean
import com.example.open_main.bean.UserInfoBean

import retrofit2.http.Field

class MainModel : BaseMvpModel<IMainRequest>() {

    fun joinToClass(classesNo:String,teacherMobile:String, myCallBack: MyCallBack<ResultBean>) {
        getDateByFunction(myCallBack) {
            // This is the same forwarding as JoinClassModel.joinToClass. The two-argument call
            // resolves on the block's receiver.
            joinToClass(classesNo,teacherMobile)
        }
    }

    fun joinOrRejectClass(id:String,isJoin:String, myCallBack: MyCallBack<ResultBean>) {
        getDateByFunction(myCallBack) {
            joinOrRejectClass(id,isJoin)
        }
    }

    fun webLogin(@Field("id") id: String, myCallBack: MyCallBack<ResultBean>) {
        getDateByFunction(myCallBack) {
            // Only the id comes from the caller. The second argument is always the fixed string
            // "2".
            webLogin(id, "2")
        }
    }
    fun sendCidByStudent(cid: String,myCallBack: MyCallBack<ResultBean>) {
        getDateByFunction(myCallBack) {
            sendCidByStudent(cid)
        }
    }

    fun getMyClassInfo(myCallBack: MyCallBack<MyClassInfoBean>) {
        getDateByFunction(myCallBack) {
            getMyClassInfo()
        }
    }

    fun getUpdateInfo( myCallBack: MyCallBack<UpdateBean>) {
        getDateByFunction(myCallBack) {
            getUpdateInfo()
        }
    }
    fun refreshToken(myCallBack: MyCallBack<UserInfoBean>) {
        getDateByFunction(myCallBack) {
            refreshToken()
        }
    }
}
