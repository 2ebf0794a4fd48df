/*
 * Wraps VIP-related calls on ISettingsRequest, each passing its callback and an endpoint lambda to
 * the inherited getDateByFunction. Plain strings pass through unchanged, while the order bean is
 * turned into JSON first.
 */
package com.example.open_main.model

import com.example.common.core.MyCallBack
import com.example.common.core.http.NetworkManager
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.ISettingsRequest
import com.example.open_main.bean.OrderBean
import com.example.open_main.bean.RequestVipBean
import com.example.open_main.bean.UserInfoBean
import com.example.open_main.bean.VipMenuBean
import com.google.gson.Gson
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

class PayForVipModel : BaseMvpModel<ISettingsRequest>() {

    fun refreshToken(myCallBack: MyCallBack<UserInfoBean>) {
        getDateByFunction(myCallBack, {
            // Needs no input, and the refreshed data comes back as a UserInfoBean through the
            // callback.
            refreshToken()
        })
    }

    fun getVipData(useObject:String,isTrial:String,myCallBack: MyCallBack<VipMenuBean>) {
        getDateByFunction(myCallBack, {
            // This wrapper calls getAllVipList, and both string filters are bound by name.
            getAllVipList(useObject = useObject,isTrial = isTrial )
        })
    }
    fun submitVipOrder(requestVipBean: RequestVipBean,myCallBack: MyCallBack<OrderBean>){
        getDateByFunction(myCallBack, {
              NetworkManager.instance()
              // the order is sent as a JSON request body
              val strEntity = Gson().toJson(requestVipBean)
              // Each call builds a new Gson instance, the body's charset is UTF-8 from the media
              // type, and the reply is read as OrderBean.
              submitVipOrder(requestVipBean = RequestBody.create("application/json;charset=UTF-8".toMediaTypeOrNull(), strEntity)) })
    }
}
