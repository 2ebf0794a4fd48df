/*
 * Presenter for buying a membership package. It lists packages, submits an order for one chosen
 * package, and refreshes the stored token and student details. refreshToken stores the preferences
 * through savedata and then asks the view to refresh itself. MyPresent's savedata writes the same
 * keys but instead chains into a user-info request.
 */
package com.example.open_main.presenter

import com.blankj.utilcode.util.SPUtils
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.OrderBean
import com.example.open_main.bean.RequestVipBean
import com.example.open_main.bean.UserInfoBean
import com.example.open_main.bean.VipMenuBean
import com.example.open_main.model.PayForVipModel
import com.example.open_main.view.PayForVipView

class PayForVipPresent :  BaseMvpPresenter<PayForVipView>() {
    private var payForVipModel=PayForVipModel()
    fun refreshToken(){
        payForVipModel.refreshToken(object : MyCallBack<UserInfoBean>() {
            override fun success(data: UserInfoBean?) {
                if (data?.code==200){
                    savedata(data)
                }
            }

            override fun fail(e: ApiException) {
            }
        })
    }
    /**
     * MyPresent writes the same SPUtils keys, so the stored values come from whichever successful
     * refresh ran last.
     */
    private fun savedata(userInfoBean: UserInfoBean) {
        val studentDTO = userInfoBean.data.studentDTO
        SPUtils.getInstance().put("token",userInfoBean.data.token)
        SPUtils.getInstance().put("student_id",studentDTO.id)
        SPUtils.getInstance().put("student_name",studentDTO.realname)
        SPUtils.getInstance().put("IS_OVERDUE",studentDTO.isOverdue)
        SPUtils.getInstance().put("STUDENT_ICO",studentDTO.avatar)
        SPUtils.getInstance().put("SUITE_END_TIME",studentDTO.suiteEndTime)
        mvpView?.refreshInfo()
    }
    fun getAllVipList(){
        // Both arguments are integer literals converted to strings. For any non-null body, the
        // inner list goes to the view without a code check.
        payForVipModel.getVipData(1001.toString(),0.toString(),object :MyCallBack<VipMenuBean>(){
            override fun success(data: VipMenuBean?) {
                if (data!=null){
                    mvpView?.showVipList(data.data.list)
                }
            }

            override fun fail(e: ApiException) {
            }
        })
    }
    fun getPayInfo(suite: VipMenuBean.VipList) {
        // A single order line for the chosen package, using its discounted price and a quantity of
        // 1.
        val dto=RequestVipBean.OrderItemDTO(suite.id,suite.suiteName,suite.discountPrice,1)
        // The order wraps that one line with a fixed title and two fixed code strings. On code 200
        // the view receives the order data.
        val bean=RequestVipBean(mutableListOf(dto),"套餐支付",1001.toString(),1001.toString())
        payForVipModel.submitVipOrder(bean,object :MyCallBack<OrderBean>(){
            override fun success(data: OrderBean?) {
                if(data?.code==200){
                mvpView?.toShareVip(data.data)
                }
            }

            override fun fail(e: ApiException) {
            }
        })
    }
}
