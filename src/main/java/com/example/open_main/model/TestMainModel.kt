/*
 * Wraps IMainRequest calls that submit paper answers and load paper content, all passing through
 * getDateByFunction from BaseMvpModel. Each method hands over its MyCallBack and a lambda whose
 * IMainRequest calls are made unqualified, and the result reaches the caller only through that
 * callback. The three submit methods serialize their bean to a JSON request body. The content
 * loaders forward an id, converting Long ids to strings first.
 */
package com.example.open_main.model

import com.example.common.bean.HttpExciseTestPageBean
import com.example.common.bean.HttpTestPageBean
import com.example.common.bean.ResultBean
import com.example.common.bean.WrongHttpTestPageBean
import com.example.common.core.MyCallBack
import com.example.common.core.http.NetworkManager
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.IMainRequest
import com.example.open_main.bean.CommitTestPaperBean
import com.example.open_main.bean.DeleteWrongListBean
import com.example.open_main.bean.SaveHomeWorkBean
import com.example.open_main.bean.SaveTestPaperBean
import com.example.open_main.bean.SubmitExamBean
import com.example.open_main.bean.SubmitPaperBean
import com.google.gson.Gson
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

class TestMainModel: BaseMvpModel<IMainRequest>() {

    /**
     * The bean is turned into JSON by a new Gson instance and sent as the whole body, typed
     * application/json with UTF-8. With Gson's default settings, null fields in the bean are left
     * out of that JSON.
     */
    fun saveTestPaper(commitTestPaperBean: CommitTestPaperBean, myCallBack: MyCallBack<SaveTestPaperBean>) {
        getDateByFunction(myCallBack) {
            NetworkManager.instance()
            saveTestPaper(
                RequestBody.create(
                "application/json;charset=UTF-8".toMediaTypeOrNull(),
                    Gson().toJson(commitTestPaperBean))
            )
        }
    }

    /**
     * This shares its name with the method above, and Kotlin picks between them by the first
     * argument's type. Passing a SaveHomeWorkBean calls saveHomeWorkTestPaper and reports a
     * ResultBean, not a SaveTestPaperBean.
     */
    fun saveTestPaper(saveHomeWorkBean: SaveHomeWorkBean, myCallBack: MyCallBack<ResultBean>) {
        getDateByFunction(myCallBack) {
            NetworkManager.instance()
            saveHomeWorkTestPaper(
                RequestBody.create(
                    "application/json;charset=UTF-8".toMediaTypeOrNull(),
                    Gson().toJson(saveHomeWorkBean))
            )
        }
    }

    /**
     * The body is built the same way as in saveTestPaper, but the reply is delivered as a
     * SubmitPaperBean.
     */
    fun saveExamPaper(submitExamBean: SubmitExamBean, myCallBack: MyCallBack<SubmitPaperBean>) {
        getDateByFunction(myCallBack) {
            NetworkManager.instance()
            saveExamPaper(
                RequestBody.create(
                    "application/json;charset=UTF-8".toMediaTypeOrNull(),
                    Gson().toJson(submitExamBean))
            )
        }
    }

    /**
     * The id string is forwarded unchanged, so an empty string is sent as it is.
     */
    fun deletePaperTwoList(testQuestionOneId: String, myCallBack: MyCallBack<DeleteWrongListBean>) {
        getDateByFunction(myCallBack) {
            deletePaperTwoList(testQuestionOneId)
        }
    }

    /**
     * The Long id is converted with toString, so 42L is requested as "42" and a negative id keeps
     * its minus sign.
     */
    fun papercontent(testPaperId: Long, myCallBack: MyCallBack<HttpExciseTestPageBean>) {
        getDateByFunction(myCallBack) {
            testPaperContent(testPaperId.toString())
        }
    }

    /**
     * Unlike the loaders around it, this one receives the homework id as a String and forwards it
     * without conversion.
     */
    fun homeWorkTestPaperContent(homeworkId: String, myCallBack: MyCallBack<HttpTestPageBean>) {
        getDateByFunction(myCallBack) {
            homeWorkTestPaperContent(homeworkId)
        }
    }

    fun manMachinecontent(testPaperId: Long, myCallBack: MyCallBack<HttpTestPageBean>) {
        getDateByFunction(myCallBack) {
            manMachinePaperContent(testPaperId.toString())
        }
    }

    fun homeWorkManMachinePaperContent(homeworkId: Long, myCallBack: MyCallBack<HttpTestPageBean>) {
        getDateByFunction(myCallBack) {
            homeWorkManMachinePaperContent(homeworkId.toString())
        }
    }

    fun examPaperContent(testPaperId: Long, myCallBack: MyCallBack<HttpTestPageBean>) {
        getDateByFunction(myCallBack) {
            examPaperContent(testPaperId.toString())
        }
    }

    fun wrongTestPaperContent(testQuestionOneId: Long, myCallBack: MyCallBack<WrongHttpTestPageBean>) {
        getDateByFunction(myCallBack) {
            wrongTestPaperContent(testQuestionOneId.toString())
        }
    }

}
