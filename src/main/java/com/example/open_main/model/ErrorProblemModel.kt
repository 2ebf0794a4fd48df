/*
 * Wraps IMainRequest calls for wrong-question counts, keyword books, paper lists and their
 * deletion. Each call runs through getDateByFunction, which carries the result to a MyCallBack.
 * The two delete methods first turn an id and a numeric type into a one-entry map whose key names
 * what is being removed. They then send that map through the same deleteKeyWrongBag request.
 */
package com.example.open_main.model

import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.IMainRequest
import com.example.open_main.bean.DeleteWrongListBean
import com.example.open_main.bean.KeyWordBookBean
import com.example.open_main.bean.KeyWordTwoBean
import com.example.open_main.bean.WrongNumBean

class ErrorProblemModel : BaseMvpModel<IMainRequest>() {

    /**
     * 获取wrongNum
     */
    fun getWrongNum(myCallBack: MyCallBack<WrongNumBean>) {
        getDateByFunction(myCallBack) { getWrongNum() }
    }

    /**
     * 获取 KeyWordBookList
     */
    fun getKeyWordBook(
        paperType: String, dateType: String, page: Int, pageSize: Int,
        myCallBack: MyCallBack<KeyWordBookBean>
    ) {
        getDateByFunction(myCallBack) {
            // Page values are sent as strings here, so page 1 and pageSize 20 become "1" and "20",
            // while getTestPaPerList passes them as Ints.
            getKeyWordBookList(paperType, dateType, page.toString(), pageSize.toString())
        }
    }

    /**
     * 获取getTestPaPerList
     */
    fun getTestPaPerList(
        dateType: String, page: Int, pageSize: Int,
        myCallBack: MyCallBack<KeyWordBookBean>
    ) {
        getDateByFunction(myCallBack) {
            getTestPaPerList(dateType, page, pageSize)
        }
    }

    /**
     * 获取 KeyWordTwoList
     */
    fun getKeyWordTwoList(
        classificationTwoId: Long, myCallBack: MyCallBack<KeyWordTwoBean>
    ) {
        getDateByFunction(myCallBack) {
            getKeyWordTwoList(classificationTwoId)
        }
    }

    /**
     * 获取 getPaperTwoList
     */
    fun getPaperTwoList(
        classificationFourId: Long, myCallBack: MyCallBack<KeyWordTwoBean>
    ) {
        getDateByFunction(myCallBack) {
            getPaperTwoList(classificationFourId)
        }
    }

    /**
     * 删除 关键词二级列表
     */
    fun deleteKeyWordTwoList(id: String, type: Int, myCallBack: MyCallBack<DeleteWrongListBean>) {

        // Type 2 with id "42" yields {testQuestionOneId=42}; a type other than 1, 2 or 3 leaves
        // the map empty, and the empty map is still sent.
        val map = mutableMapOf<String, String>()

        when (type) {
            1 -> {

                map["classificationThreeId"] = id
            }
            2 -> {

                map["testQuestionOneId"] = id
            }
            3 -> {

                map["paperId"] = id
            }
        }
        getDateByFunction(myCallBack) {
            deleteKeyWrongBag(map)
        }

    }

    /**
     * 删除 关键词 一级列表
     */
    fun deleteKeyWordOneList(id: String, type: Int, myCallBack: MyCallBack<DeleteWrongListBean>) {

        val map = mutableMapOf<String, String>()

        // Types 1 and 3 both fill the classificationTwoId key, so they build the same map.
        when (type) {

            1 -> {

                map["classificationTwoId"] = id
            }
            2 -> {

                map["paperId"] = id
            }
            3 -> {

                map["classificationTwoId"] = id
            }
        }
        getDateByFunction(myCallBack) { deleteKeyWrongBag(map) }
    }


}
