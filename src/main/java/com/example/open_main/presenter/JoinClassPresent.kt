/*
 * Joins a class by class number and teacher mobile, with a second path that first leaves the
 * current class. exitClass calls MyClassModel, and on success notifies the view and then chains
 * into joinClass with the same arguments, so the join request is sent only after the exit response
 * arrives. joinClass, on a 200 response, shows the server message and then asks the view to open
 * the class page.
 */
package com.example.open_main.presenter

import com.example.common.bean.ResultBean
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.model.JoinClassModel
import com.example.open_main.model.MyClassModel
import com.example.open_main.view.JoinClassView

class JoinClassPresent : BaseMvpPresenter<JoinClassView>() {

    private var joinClassModel = JoinClassModel()
    private var myClassModel = MyClassModel()

    fun joinClass(classesNo: String, teacherMobile: String) {

        // Named arguments map the two inputs onto the matching joinToClass parameters.
        joinClassModel.joinToClass(classesNo = classesNo, teacherMobile = teacherMobile, myCallBack = object : MyCallBack<ResultBean>() {
            override fun success(data: ResultBean?) {

                if (data != null && data.code == 200) {
                    mvpView?.showMsg(data.msg)
                    mvpView?.jumptoClassPage()
                }
            }

            override fun fail(e: ApiException) {

            }

        })
    }

    // leave the current class, then join the requested one
    fun exitClass(classesNo: String, teacherMobile: String) {

        // The exit call takes no class argument; the two parameters are kept only for the
        // follow-up join.
        myClassModel.exitClass(myCallBack = object : MyCallBack<ResultBean>() {
            override fun success(data: ResultBean?) {

                // The exit body is not inspected: any success callback, even with a null body or a
                // non-200 code, counts as exited and starts the join.
                mvpView?.exitClassSuccess()
                joinClass(classesNo, teacherMobile)
            }

            override fun fail(e: ApiException) {

            }

        })

    }

}
