/*
 * Drives a wrong-answer screen. It offers fixed date-range choices, loads a first-level list and,
 * depending on pageType, a second-level list from ErrorProblemModel, and deletes entries from
 * either level. Each request is asynchronous, and its callback checks getMvpView() for null before
 * touching the view. Deletions update the view only after the server reports code 200, so the
 * view's list and the server stay matched by id.
 */
package com.example.open_main.presenter

import android.util.Log
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.DeleteWrongListBean
import com.example.open_main.bean.ErrorProblemTypeBean
import com.example.open_main.bean.KeyWordBookBean
import com.example.open_main.bean.KeyWordTwoBean
import com.example.open_main.model.ErrorProblemModel
import com.example.open_main.view.ErrorProblemView

class ErrorProblemPresent(): BaseMvpPresenter<ErrorProblemView>() {

    /**
     * Page size for getOneList; only the page number changes between calls.
     */
    private var pageSize = 10
    private var errorProblemModel = ErrorProblemModel()

    fun initWrongNum(){

    }


    /**
     * Three range entries with ids "2", "3" and "6"; only the first is given true as its third
     * argument.
     */
    fun initSelectItem(){
        var list = arrayListOf<ErrorProblemTypeBean>()
        list.add(ErrorProblemTypeBean("2","本周",true))
        list.add(ErrorProblemTypeBean("3","本月"))
        list.add(ErrorProblemTypeBean("6","本学期"))
        getMvpView()?.showSelectItem(list)
    }

    /**
     * Unlike getTwoList, this does not branch on pageType but sends it to the model as a string,
     * so 1 becomes "1". Any non-null reply reaches the view with no code check.
     */
    fun getOneList(pageType:Int,dateType:String,page:Int) {
        errorProblemModel.getKeyWordBook(pageType.toString(),dateType,page,pageSize,object :MyCallBack<KeyWordBookBean>() {
            override fun success(data: KeyWordBookBean?) {
                if (data != null) {
                    getMvpView()?.showDataList(data)
                }
            }

            override fun fail(e: ApiException) {

            }
        })

    }

    /**
     * pageType 0 calls getKeyWordTwoList and 1 calls getPaperTwoList, both with
     * classificationTwoId. Other values send no request. Only data.data.datums reaches the view.
     */
    fun getTwoList(pageType:Int,classificationTwoId:Long) {
        when(pageType){
            0 ->{
                errorProblemModel.getKeyWordTwoList(classificationTwoId,object :MyCallBack<KeyWordTwoBean>() {
                    override fun success(data: KeyWordTwoBean?) {
                        if (data != null) {
                            getMvpView()?.showTwoList(data.data.datums)
                        }
                    }

                    override fun fail(e: ApiException) {

                    }
                })
            }
            1 ->{
                errorProblemModel.getPaperTwoList(classificationTwoId,object :MyCallBack<KeyWordTwoBean>() {
                    override fun success(data: KeyWordTwoBean?) {
                        if (data != null) {
                            getMvpView()?.showTwoList(data.data.datums)
                        }
                    }

                    override fun fail(e: ApiException) {

                    }
                })
            }
        }


    }

    /**
     * The view removes the item by the same id that was sent for deletion. This happens only after
     * a reply with code 200; NetworkManager shows the msg of any other.
     */
    fun deleteKeyWordTwoList(id:String, type:Int) {
        errorProblemModel.deleteKeyWordTwoList(id,type,object :MyCallBack<DeleteWrongListBean>() {
            override fun success(data: DeleteWrongListBean?) {
                Log.d("sss",data.toString())
                if (data?.code == 200) {
                    getMvpView()?.showMsg("刪除成功")
                    getMvpView()?.deleteSeletitem(id)
                }
            }

            override fun fail(e: ApiException) {

            }
        })

    }

    /**
     * Works like deleteKeyWordTwoList for the first level: on code 200 the view shows a message
     * and drops the item with the same id through deleteSeletOneitem.
     */
    fun deleteKeyWordOneList(id:String, type:Int) {
        errorProblemModel.deleteKeyWordOneList(id,type,object :MyCallBack<DeleteWrongListBean>() {
            override fun success(data: DeleteWrongListBean?) {
                Log.d("sss",data.toString())
                if (data?.code == 200) {
                    getMvpView()?.showMsg("刪除成功")
                    getMvpView()?.deleteSeletOneitem(id)
                }
            }

            override fun fail(e: ApiException) {

            }
        })

    }





}
