/*
 * Builds string maps of filters for ranking requests and passes each one to getDateByFunction with
 * the caller's callback. The two getRankList overloads share the paging fields and differ only in
 * their third filter: a topic type taken from the vararg, or testQuestionOneId. The two
 * getSelfRank overloads use the same filters without paging. An empty string or an empty vararg
 * leaves its key out of the map.
 */
package com.example.open_main.model

import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.IMainRequest
import com.example.open_main.bean.RankListBean
import com.example.open_main.bean.SelfRankBean

class RankListModel: BaseMvpModel<IMainRequest>() {

    //   Level Paper Rank List
    fun getRankList(paperId:String,classificationFourId:String,page:Int,pageSize:Int, myCallBack: MyCallBack<RankListBean>, vararg type: Int){
        // Paging values are sent as text, so page 2 with pageSize 20 becomes pageIndex "2" and
        // pageSize "20"; no range check is made here.
        val map = mutableMapOf<String,String>()
        map["pageIndex"] = page.toString()
        map["pageSize"] = pageSize.toString()

        if (paperId.isNotEmpty()){
            map["paperId"] = paperId//隨機試卷ID
        }
        if (classificationFourId.isNotEmpty()){
            map["classificationFourId"] = classificationFourId//二級題庫id
        }
        // Only the first vararg value is used, so getRankList(p, c, 1, 10, cb, 3, 5) sends
        // topicType "3" and ignores 5.
        if (type.isNotEmpty()){
            map["topicType"] = type[0].toString()//題庫類型
        }

        getDateByFunction(myCallBack) {
            getRankPageList(map)
        }
    }

   // Paper Rank List
    fun getRankList(paperId:String,classificationFourId:String,page:Int,pageSize:Int,testQuestionOneId:String, myCallBack: MyCallBack<RankListBean>){
        val map = mutableMapOf<String,String>()
        map["pageIndex"] = page.toString()
        map["pageSize"] = pageSize.toString()

        if (paperId.isNotEmpty()){
            map["paperId"] = paperId//隨機試卷ID
        }
        if (classificationFourId.isNotEmpty()){
            map["classificationFourId"] = classificationFourId//二級題庫id
        }
        if (testQuestionOneId.isNotEmpty()){
            map["testQuestionOneId"] = testQuestionOneId//一級題庫id
        }

        getDateByFunction(myCallBack) {
            getRankPageList(map)
        }
    }

    /**
     * Unlike getRankList, this sends no paging keys; with all three ids empty, the map goes out
     * empty.
     */
    fun getSelfRank(paperId:String,classificationFourId:String,testQuestionOneId:String,myCallBack: MyCallBack<SelfRankBean>){
        val map = mutableMapOf<String,String>()
        if (paperId.isNotEmpty()){
            map["paperId"] = paperId//試卷ID
        }
        if (classificationFourId.isNotEmpty()){
            map["classificationFourId"] = classificationFourId//二級題庫id
        }
        if (testQuestionOneId.isNotEmpty()){
            map["testQuestionOneId"] = testQuestionOneId//一級題庫id
        }
        getDateByFunction(myCallBack) {
            getSelfRank(map)
        }
    }

    // For Level Exam
    fun getSelfRank(paperId:String,classificationFourId:String, myCallBack: MyCallBack<SelfRankBean>, vararg type: Int){
        val map = mutableMapOf<String,String>()
        if (paperId.isNotEmpty()){
            map["paperId"] = paperId//試卷ID
        }
        if (classificationFourId.isNotEmpty()){
            map["classificationFourId"] = classificationFourId//二級題庫id
        }
        if (type.isNotEmpty()){
            map["topicType"] = type[0].toString()//題庫類型
        }
        getDateByFunction(myCallBack) {
            getSelfRank(map)
        }
    }
}
