/*
 * Fetches the newbie course list from NewbiesCourseModel and passes the whole bean to
 * NewbiesCourseView.
 */
package com.example.open_main.presenter

import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.NewUserBean
import com.example.open_main.model.NewbiesCourseModel
import com.example.open_main.view.NewbiesCourseView

class NewbiesCoursePresent :  BaseMvpPresenter<NewbiesCourseView>() {
    private var newbiesCourseModel=NewbiesCourseModel()
    fun getCourseList(){
        newbiesCourseModel.getCourseList(object :MyCallBack<NewUserBean>(){
            override fun success(data: NewUserBean?) {
                // Any non-null result is shown without a response-code check, and a failure leaves
                // the view unchanged.
                if (data!=null){
                    mvpView?.showNewbiesCourse(data)
                }
            }

            override fun fail(e: ApiException) {
            }
        })
    }
}
