/*
 * Presents homework question data to a HomeWorkKeyWordView, combining network calls through
 * HomeWorkKeyWordModel with an ObjectBox cache of QuestionListBean, TestQuestionThreeVO and
 * TestQuestionFour entities. The read paths group small questions by topicType into maps that the
 * view receives sorted by key. getNewPageData tries the cache first and requests the paper only
 * when the cache cannot cover the requested ids. The save methods write the same entity graph back
 * on a new background thread and then notify the view from that thread. commitPaper turns answered
 * questions into records and submits them, and failure callbacks here do nothing.
 */
package com.example.open_main.presenter

import com.example.common.bean.HttpExciseTestPageBean
import com.example.common.bean.QuestionListBean
import com.example.common.bean.QuestionListBean_
import com.example.common.bean.ResultBean
import com.example.common.bean.TestQuestionFour
import com.example.common.bean.TestQuestionThreeVO
import com.example.common.bean.TestQuestionThreeVO_
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.common.util.ObjectBox
import com.example.open_main.bean.HomeWorkSmallBean
import com.example.open_main.bean.HomeWorkSmallTransBean
import com.example.open_main.bean.SaveHomeWorkBean
import com.example.open_main.bean.WordTypeBean
import com.example.open_main.model.HomeWorkKeyWordModel
import com.example.open_main.view.HomeWorkKeyWordView
import kotlin.concurrent.thread

class HomeWorkKeyWordPresent: BaseMvpPresenter<HomeWorkKeyWordView>() {
    /**
     * One model instance serves every network call of this presenter.
     */
    private val keywordmodel = HomeWorkKeyWordModel()
    fun getHomeWorkWordType(id: String) {
        keywordmodel.getHomeWorkWordType(id, object : MyCallBack<WordTypeBean?>() {
            override fun success(data: WordTypeBean?) {
                // Only a non-null response with code 200 reaches the view; any other code, and
                // every failure, leaves the view unchanged.
                if(data!==null && data.code==200) {
                    mvpView?.showTypeList(data.data)
                }
            }

            override fun fail(e: ApiException) {

            }


        })
    }
    fun getHomeWorkWordRecordType(id: String) {
        // Same handling as getHomeWorkWordType, but the type list comes from the model's record
        // request.
        keywordmodel.getHomeWorkWordRecordType(id, object : MyCallBack<WordTypeBean?>() {
            override fun success(data: WordTypeBean?) {
                if(data!==null && data.code==200) {
                    mvpView?.showTypeList(data.data)
                }
            }

            override fun fail(e: ApiException) {

            }


        })
    }

    /**
     * bigQuest holds big-question ids and smallQuest the small-question ids to keep under them;
     * setLocaData throws NullPointerException if either array is null.
     */
    fun getNewPageData(testPaperId:String,smallQuest:LongArray?,bigQuest: LongArray?) {
        var bigmap =mutableMapOf<String,MutableList<TestQuestionThreeVO>>()
        // bigmap is filled even when the result is false, but it is then discarded and the network
        // path builds its own map from the response.
        val haslocal = setLocaData(bigQuest, true,smallQuest, bigmap)
        if(haslocal){
            // toSortedMap orders the groups by their topicType string, the same order that
            // setPageDate produces.
            mvpView?.showSmallListSingle(bigmap.toSortedMap())
        }else {
            keywordmodel.papercontent(testPaperId, object : MyCallBack<HttpExciseTestPageBean?>() {
                override fun success(data: HttpExciseTestPageBean?) {
                    if (data !== null && data.code == 200) {
                        // setPageDate filters the whole paper down to the requested ids and also
                        // hands the paper itself to the view.
                        setPageDate(bigQuest, data,smallQuest)
                    }
                }

                override fun fail(e: ApiException) {
                }
            })
        }
    }

    /**
     * The Long id is sent as a string, and the view gets the list ungrouped through showSmallList.
     */
    fun getHomeWorkJieXiData(homeWorkId:Long) {
        keywordmodel.getHomeWorkJieXiSmallDetail(homeWorkId.toString(), object : MyCallBack<HomeWorkSmallBean?>() {
            override fun success(data: HomeWorkSmallBean?) {
                if(data!==null && data.code==200) {
                    mvpView?.showSmallList(data.data)
                }
            }

            override fun fail(e: ApiException) {

            }


        })
    }

    // Fills bigmap from the local database; true only if every big question is cached
    // and the cached entries cover all requested small questions.
    private fun setLocaData(
        bigQuest: LongArray?,
        hasl: Boolean,
        smallQuest: LongArray?,
        bigmap: MutableMap<String, MutableList<TestQuestionThreeVO>>
    ): Boolean {
        bigQuest?.let {
            var num:Int=0
            var hasCache = hasl
            for (onebig in it) {
                var onesmall = mutableListOf<TestQuestionThreeVO>()
                // Each big question is looked up by its httpid stored as a string; only the first
                // match is used.
                val querybig = ObjectBox.boxStore.boxFor(QuestionListBean::class.java)
                    .query()
                    .equal(QuestionListBean_.httpid, onebig.toString())
                    .build().find()
                if (querybig!=null && querybig.isNotEmpty()) {
                    var listsmall = querybig.get(0).dbtestQuestionThreeVOList
                    // Keeps cached small questions whose httpid appears in smallQuest; an id
                    // listed twice in smallQuest adds the item twice.
                    for (item in listsmall) {
                        for (onedata in smallQuest!!) {
                            if(onedata==item.httpid) {
                                onesmall.add(item)
                            }
                        }
                    }
                    if(onesmall.isNotEmpty()) {
                        // The group key is the topicType of the first kept item; a later big
                        // question with the same type is appended after the earlier group, because
                        // the old list is inserted at index 0.
                        if (bigmap.containsKey(onesmall.get(0).topicType)) {
                            val oldtuple = bigmap.get(onesmall.get(0).topicType)
                            onesmall.addAll(0, oldtuple!!)
                            bigmap.put(onesmall.get(0).topicType, onesmall)
                        } else {
                            bigmap.put(onesmall.get(0).topicType, onesmall)
                        }
                            num += onesmall.size
                    }
                } else {
                    // A missing big question makes the result false, but the loop goes on, so
                    // bigmap still receives the other cached groups.
                    hasCache = false
                }
            }
            // Example: two cached big questions keeping 2 and 3 items of different topicType give
            // num 5; with five requested ids 5 >= 5 returns hasCache, with six ids it returns
            // false. A cached big question with no kept items adds nothing to num.
            return if (num>=smallQuest!!.size) hasCache else false
        } ?: kotlin.run {
            throw  NullPointerException()
        }
    }

    /**
     * Applies the same grouping as setLocaData, but reads from data.data.datums and matches each
     * big id against the paper's string httpid.
     */
    private fun setPageDate(bigQuest: LongArray?,
                            data: HttpExciseTestPageBean,smallQuest: LongArray?
    ) {
        var bigmap = mutableMapOf<String,MutableList<TestQuestionThreeVO>>()
        bigQuest?.let {
            for (onebig in it) {
                var onesmall = mutableListOf<TestQuestionThreeVO>()
                for(onedata in data.data.datums){
                    if(onedata.httpid==onebig.toString()) {
                        for(item in onedata.testQuestionThreeVOList) {
                            // With a null smallQuest nothing is kept, so the view receives an
                            // empty map together with the paper.
                            smallQuest?.let {
                                for(onea in smallQuest) {
                                    if(onea==item.httpid) {
                                        onesmall.add(item)
                                    }
                                }
                            }
                        }
                    }
                }

                if(onesmall.isNotEmpty()) {
                    if (bigmap.containsKey(onesmall.get(0).topicType)) {
                        val oldtuple = bigmap.get(onesmall.get(0).topicType)
                        oldtuple?.let {
                            onesmall.addAll(0, it)
                            bigmap.put(onesmall.get(0).topicType, onesmall)
                        } ?: kotlin.run {
                            throw  NullPointerException()
                        }
                    } else {
                        bigmap.put(onesmall.get(0).topicType, onesmall)
                    }
                }
            }

        }
        // Also runs when bigQuest is null, in which case the map is empty.
        mvpView?.showSmallList(bigmap.toSortedMap(),data)
    }


    /**
     * Groups locally stored small questions by their testQuestionOneId, keeping only those whose
     * httpid is listed in smallQuest.
     */
    fun getSmallQuestion(
        id:String,
        smallQuest: LongArray?,
        bigQuest: LongArray?

    ) {
        var bigmap = mutableMapOf<String,MutableList<TestQuestionThreeVO>>()
        bigQuest?.let {
            for (onebig in it) {
                val box = ObjectBox.boxStore.boxFor(TestQuestionThreeVO::class.java)
                val builder = box.query()
                builder.equal(TestQuestionThreeVO_.testQuestionOneId, onebig)
                val sampleList = builder.build().find()
                var listchild =  mutableListOf<TestQuestionThreeVO>()
                if (sampleList.size > 0) {
                    for(itemchild in sampleList) {
                        smallQuest?.let {
                            for(onedata in smallQuest) {
                                if(onedata==(itemchild.httpid)) {
                                    listchild.add(itemchild)
                                }
                            }
                        }
                    }
                    // Unlike the other readers, a second big question with the same topicType
                    // replaces the earlier group here instead of being appended to it.
                    bigmap.put(sampleList[0].topicType,listchild)
                }
            }
        }
        // The small-detail request is made only when no local entry was found.
        if(!bigmap.isEmpty()) {
            return
        }
        keywordmodel.getHomeWorkSmallDetail(id, object : MyCallBack<HomeWorkSmallBean?>() {
            override fun success(data: HomeWorkSmallBean?) {
                if(data!==null && data.code==200) {
                }
            }

            override fun fail(e: ApiException) {

            }


        })
    }

    /**
     * Runs on a new thread so the database writes stay off the caller's thread.
     */
    fun saveDataToDB(
        mutableList: List<QuestionListBean>
    ) {
        thread {
            for(item in mutableList) {
                // Clearing first drops relations to children that are no longer in the list; each
                // child is re-added only after it has been put.
                item.dbtestQuestionThreeVOList.clear()
                for(child in item.testQuestionThreeVOList) {
                    child.dbtestQuestionFour.clear()
                    if(child.testQuestionFourList!=null && child.testQuestionFourList.isNotEmpty()) {
                        for(childfour in child.testQuestionFourList) {
                            ObjectBox.boxStore.boxFor(TestQuestionFour::class.java).put(
                                childfour
                            )
                           child.dbtestQuestionFour.add(childfour)
                        }

                    }
                    ObjectBox.boxStore.boxFor(TestQuestionThreeVO::class.java).put(
                        child
                    )
                    item.dbtestQuestionThreeVOList.add(child)
                }
                // The parent is put last, after all its children and their options, so its
                // relation lists point at stored objects.
                ObjectBox.boxStore.boxFor(QuestionListBean::class.java).put(
                    item
                )

            }
            // showMsg is called on the worker thread, after every item has been put.
            mvpView?.showMsg("保存成功")
        }
    }
    /**
     * Performs the same writes as saveDataToDB, and calls exit only after the message, once all
     * items are stored.
     */
    fun saveDataToDBAndExit(
        mutableList: List<QuestionListBean>
    ) {
        thread {
            for(item in mutableList) {
                item.dbtestQuestionThreeVOList.clear()
                for(child in item.testQuestionThreeVOList) {
                    child.dbtestQuestionFour.clear()
                    if(child.testQuestionFourList!=null && child.testQuestionFourList.isNotEmpty()) {
                        for(childfour in child.testQuestionFourList) {
                            ObjectBox.boxStore.boxFor(TestQuestionFour::class.java).put(
                                childfour
                            )
                            child.dbtestQuestionFour.add(childfour)
                        }

                    }
                    ObjectBox.boxStore.boxFor(TestQuestionThreeVO::class.java).put(
                        child
                    )
                    item.dbtestQuestionThreeVOList.add(child)
                }
                ObjectBox.boxStore.boxFor(QuestionListBean::class.java).put(
                    item
                )
            }
            mvpView?.showMsg("保存成功")
            mvpView?.exit()
        }
    }

    /**
     * Stores only the small questions and their options from each HomeWorkSmallTransBean; no
     * QuestionListBean is written.
     */
    fun saveSmallDataToDB(
        mutableList: MutableList<HomeWorkSmallTransBean>
    ) {
        thread {
            for(item in mutableList) {
                for(child in item.data) {
                    child.dbtestQuestionFour.clear()
                    if(child.testQuestionFourList!=null && child.testQuestionFourList.isNotEmpty()) {
                        for(childfour in child.testQuestionFourList) {
                            ObjectBox.boxStore.boxFor(TestQuestionFour::class.java).put(
                                childfour
                            )
                            child.dbtestQuestionFour.add(childfour)
                        }

                    }
                    ObjectBox.boxStore.boxFor(TestQuestionThreeVO::class.java).put(
                        child
                    )
                }
            }
            mvpView?.showMsg("保存成功")
        }
    }
    fun saveSmallDataToDBAndExit(
        mutableList: MutableList<HomeWorkSmallTransBean>
    ) {
        thread {
            for(item in mutableList) {
                for(child in item.data) {
                    child.dbtestQuestionFour.clear()
                    if(child.testQuestionFourList!=null && child.testQuestionFourList.isNotEmpty()) {
                        for(childfour in child.testQuestionFourList) {
                            ObjectBox.boxStore.boxFor(TestQuestionFour::class.java).put(
                                childfour
                            )
                            child.dbtestQuestionFour.add(childfour)
                        }

                    }
                    ObjectBox.boxStore.boxFor(TestQuestionThreeVO::class.java).put(
                        child
                    )
                }
            }
            mvpView?.showMsg("保存成功")
            mvpView?.exit()
        }
    }

    /**
     * Builds one Record per small question in list order. With no pages it still submits a bean with
     * an empty list.
     */
    fun commitPaper(
        homeworkId: Long,
        pages: MutableList<HomeWorkSmallTransBean>,
        answerTime :String
    ) {
        var list = mutableListOf<SaveHomeWorkBean.Record>()
        for(item in pages) {
            for(child in item.data) {
                var re =SaveHomeWorkBean.Record()
                if(!child.studentAnswers.isNullOrEmpty()) {
                    re.answer = child.studentAnswers
                }
                // When both are present, the recording URL overwrites the text answer.
                if(!child.studentMp3Url.isNullOrEmpty()) {
                    re.answer = child.studentMp3Url
                }
                // correctType 1 maps to pass 2; any other value, including 0 after a reset, maps
                // to pass 1.
                if(child.correctType==1) {
                    re.pass = 2
                } else {
                    re.pass = 1
                }
                re.score = child.studentFraction
                re.subjectSubId = child.httpid
                re.fraction = child.fraction.toString()
                re.type = child.itemType.toString()
                re.topicType = child.topicType
                // A null testResult is sent as an empty string.
                if(child.testResult!=null) {
                    re.testResult = child.testResult
                } else {
                    re.testResult =""
                }
                list.add(re)
            }
        }
        var homeworkbean = SaveHomeWorkBean(homeworkId,list,answerTime)
        keywordmodel.saveTestPaper(homeworkbean, object : MyCallBack<ResultBean?>() {
            override fun success(data: ResultBean?) {
                // Only a code-200 response shows the message and navigates; failures are ignored.
                if(data!==null && data.code==200) {
                    mvpView?.showMsg("提交成功")
                    mvpView?.jumpToSuccess()
                }
            }

            override fun fail(e: ApiException) {

            }


        })
    }

    /**
     * Clears the student's answers in place on the caller's thread, so the passed objects stay
     * reset, then stores them through saveSmallDataToDB on a background thread.
     */
    fun saveDataToDBWithOutAnswer(mutableList: MutableList<HomeWorkSmallTransBean>) {
        for(item in mutableList) {
            for(child in item.data) {
                child.studentMp3Url = ""
                child.studentMp3Length = ""
                child.studentFraction = 0.0
                child.studentAnswers = ""
                child.correctType = 0
                child.hasresult = false
                // Option selection is cleared as well; null option lists are skipped.
                if(child.testQuestionFourList!=null) {
                    for(onechild in child.testQuestionFourList) {
                        onechild.isselected = false
                    }
                }
            }
        }
        saveSmallDataToDB(mutableList)
    }
}
