/*
 * Requests the class member list through ClassPageModel, with no parameters. The list is shown
 * only for a non-null response with code 200; a failed request leaves the view unchanged.
 */
package com.example.open_main.presenter

import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.ClassMemberBean
import com.example.open_main.model.ClassPageModel
import com.example.open_main.view.ClassPageView

class ClassPagePresent : BaseMvpPresenter<ClassPageView>() {

    private var classPageModel: ClassPageModel = ClassPageModel()

    fun getClassMember() {
        classPageModel.getClassMemberList(object :MyCallBack<ClassMemberBean>() {
            override fun success(data: ClassMemberBean?) {
                if (data != null) {
                    if (data.code==200) {
                        mvpView?.showClassMember(data.data)
                    }
                }
            }

            override fun fail(e: ApiException) {
            }

        })
    }
}
