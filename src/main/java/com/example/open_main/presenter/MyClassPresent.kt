/*
 * Presenter for the user's class screen. It loads class info from MyClassModel, submits a name
 * change and asks to leave the class, reporting each outcome to MyClassView. After a successful
 * name change it reloads the class list, so the view shows the new name without a separate
 * request.
 */
package com.example.open_main.presenter

import com.example.common.bean.ResultBean
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.MyClassInfoBean
import com.example.open_main.model.MyClassModel
import com.example.open_main.view.MyClassView

class MyClassPresent :  BaseMvpPresenter<MyClassView>() {
    private var myClassModel=MyClassModel()

    fun getMyClassList(){
        myClassModel.getMyClassList(object :MyCallBack<MyClassInfoBean>(){
            override fun success(data: MyClassInfoBean?) {
                if (data?.code==200){
                    mvpView?.showMyClassList(data)
                }
            }

            override fun fail(e: ApiException) {
            }
        })
    }
    fun modifyUserName(inputStr:String){
        myClassModel.changeName(inputStr,object :MyCallBack<ResultBean>(){
            override fun success(data: ResultBean?) {
                if (data?.code==200){
                    mvpView?.showMsg("修改成功")
                    // The reload runs only after the server confirms the change with code 200.
                    getMyClassList()
                }
            }

            override fun fail(e: ApiException) {
            }
        })
    }
    fun getbooktlist(classificationThreeId: String, page: Int) {
    }
    fun exitClass(){
        myClassModel.exitClass(object :MyCallBack<ResultBean>(){
            override fun success(data: ResultBean?) {
            // Any response delivered to success triggers the message and the jump, whatever its
            // code or body.
            mvpView?.showMsgAndjumpMain("退出班级成功！")
            }

            override fun fail(e: ApiException) {

            }
        })
    }



}
