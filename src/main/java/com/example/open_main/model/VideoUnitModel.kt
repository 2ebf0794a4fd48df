/*
 * Fetches unit prices and submits orders through the main request interface, each through the
 * inherited getDateByFunction with a typed callback.
 */
package com.example.open_main.model

import com.example.common.core.MyCallBack
import com.example.common.core.http.NetworkManager
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.IMainRequest
import com.example.open_main.bean.OrderBean
import com.example.open_main.bean.RequestVipBean
import com.example.open_main.bean.UnitPriceBean
import com.google.gson.Gson
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import retrofit2.http.Query

class VideoUnitModel : BaseMvpModel<IMainRequest>() {




  /**
   * The ids are sent as one string. The one-argument call in the block is the request method, not
   * this two-parameter one.
   */
  fun getUnitPrice(@Query("ids") ids: String,myCallBack: MyCallBack<UnitPriceBean>) = getDateByFunction(myCallBack) { getUnitPrice(ids) }

  fun submitOrder(requestVipBean: RequestVipBean, myCallBack: MyCallBack<OrderBean>) = getDateByFunction(myCallBack) {
          NetworkManager.instance()
          // Send the order as a JSON request body
          val strEntity = Gson().toJson(requestVipBean)
          // The media type carries charset UTF-8, so the JSON string is encoded as UTF-8 when the
          // body is created.
          submitOrder(RequestBody.create("application/json;charset=UTF-8".toMediaTypeOrNull(), strEntity))
  }
}
