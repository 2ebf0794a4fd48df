/*
 * Loads, caches and submits test papers, homework and exams for a test screen, and reports each
 * outcome to the attached view. Question lists come either from local ObjectBox rows or from
 * TestMainModel requests, and both paths end in showpage. The save methods write each
 * QuestionListBean tree to the box store on a background thread, children first. They tag each row
 * with questionType 0 or 1, and that tag is the filter the two cache readers later query by. The
 * submit methods flatten the nested answers into request records and branch on the response code.
 */
package com.example.open_main.presenter

import android.util.Log

import com.example.common.bean.HttpExciseTestPageBean
import com.example.common.bean.HttpTestPageBean
import com.example.common.bean.QuestionListBean
import com.example.common.bean.QuestionListBean_
import com.example.common.bean.ResultBean
import com.example.common.bean.TestQuestionFour
import com.example.common.bean.TestQuestionThreeVO
import com.example.common.bean.WrongHttpTestPageBean
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.common.util.Event
import com.example.common.util.ObjectBox
import com.example.open_main.bean.CommitTestPaperBean
import com.example.open_main.bean.DeleteWrongListBean
import com.example.open_main.bean.SaveHomeWorkBean
import com.example.open_main.bean.SaveTestPaperBean
import com.example.open_main.bean.SubmitExamBean
import com.example.open_main.bean.SubmitPaperBean
import com.example.open_main.model.TestMainModel
import com.example.open_main.view.TestMainView

import java.math.RoundingMode
import java.text.DecimalFormat

import kotlin.concurrent.thread

import org.greenrobot.eventbus.EventBus

class TestMainPresent : BaseMvpPresenter<TestMainView>() {
    /**
     * One model per presenter; every network call in this class goes through it and reports back
     * through a MyCallBack.
     */
    private var testMainModel: TestMainModel = TestMainModel()

    /**
     * Asks the server to delete one question entry; failures are ignored and nothing happens on a
     * null body.
     */
    fun deletePaperTwoList(testQuestionOneId: String) {
        testMainModel.deletePaperTwoList(testQuestionOneId, object : MyCallBack<DeleteWrongListBean>() {
            override fun fail(e: ApiException) {

            }

            override fun success(data: DeleteWrongListBean?) {
                Log.d("sss", data.toString())
                // Only a body with code 200 shows the message and asks the view to drop the item
                // with the same id. Any other code leaves the list as it is.
                if (data != null && data.code == 200) {
                    mvpView?.showMsg("刪除成功")
                    mvpView?.deleteSeletitem(testQuestionOneId)
                }
            }
        })
    }

    /**
     * Uses cached homework questions when enough are stored, otherwise fetches them. bigQuest must
     * not be null, because it is force-unwrapped. homeworkId is force-unwrapped only on the server
     * path.
     */
    fun getHomeWorkDate(totalNum: Int, homeworkId: String?, bigQuest: LongArray?) {
        val tempArray = arrayListOf<String>()
        for (itID in bigQuest!!) {
            tempArray.add(itID.toString())
        }
        // The ids are matched as strings against httpid, and questionType 1 limits the match to
        // rows saved as homework by the save methods.
        var testQuestionOneList = ObjectBox.boxStore.boxFor(QuestionListBean::class.java).query().`in`(QuestionListBean_.httpid,tempArray.toTypedArray()).equal(QuestionListBean_.questionType, 1).build().find()
        // Both counts must be covered. With 3 ids, totalNum 3 and only 2 matching rows, the check
        // fails and the server path runs.
        if (testQuestionOneList.size >= bigQuest.size && testQuestionOneList.size >= totalNum) {
            for (data in testQuestionOneList) {
                // The db-prefixed lists loaded from the store are copied into the plain lists the
                // view reads. The plain lists are created when null or empty, then each level is
                // appended.
                if (data.testQuestionThreeVOList.isNullOrEmpty()) {
                    data.testQuestionThreeVOList = arrayListOf<TestQuestionThreeVO>()
                }
                for (temp in data.dbtestQuestionThreeVOList) {
                    if (temp.testQuestionFourList.isNullOrEmpty()) {
                        temp.testQuestionFourList = arrayListOf<TestQuestionFour>()
                    }
                    for (four in temp.dbtestQuestionFour) {
                        (temp.testQuestionFourList as MutableList<TestQuestionFour>).add(four)
                    }
                    (data.testQuestionThreeVOList as MutableList<TestQuestionThreeVO>).add(temp)
                }
            }
            mvpView?.showpage(testQuestionOneList)
        } else {
            // The partial cached set for these ids is deleted before the fetch, so no incomplete
            // homework rows stay in the store.
            ObjectBox.boxStore.boxFor(QuestionListBean::class.java).query().`in`(QuestionListBean_.httpid,tempArray.toTypedArray()).equal(QuestionListBean_.questionType, 1).build().remove()
            testMainModel.homeWorkTestPaperContent(homeworkId!!, object : MyCallBack<HttpTestPageBean>() {
                override fun success(data: HttpTestPageBean?) {
                    if (data != null) {
                        mvpView?.showpage(data.data)
                    }
                }

                override fun fail(e: ApiException) {
                }
            })
        }
    }

    /**
     * Builds a list from the first entry of each map value, in key order. A null value stops the
     * loop with the entries collected so far.
     */
    private fun rebuildList(map: Map<String, List<QuestionListBean>>): MutableList<QuestionListBean> {
        val result= arrayListOf<QuestionListBean>()

        for (key in map.keys){
            val temp=map[key]?:break
            result.add(temp.first())
        }
        return result
    }

    /*
    从本地数据库获取数据
     */
    fun getnewpagedata(totalNum: Int, testPaperId: Long) {
        // testPaperId is stored as a string, so it is converted before the match. questionType 0
        // selects rows saved for papers without a homework id.
        var testQuestionOneList = ObjectBox.boxStore.boxFor(QuestionListBean::class.java).query().equal(QuestionListBean_.testPaperId,testPaperId.toString()).equal(QuestionListBean_.questionType, 0).build().find()
        // The cache is used only when it is non-empty and holds at least totalNum questions. For
        // example, 10 rows with totalNum 12 goes to the server instead.
        if (testQuestionOneList.size > 0 && testQuestionOneList.size >= totalNum) {
            for (data in testQuestionOneList) {
                if (data.testQuestionThreeVOList.isNullOrEmpty()) {
                    data.testQuestionThreeVOList = arrayListOf<TestQuestionThreeVO>()
                }
                for (temp in data.dbtestQuestionThreeVOList) {
                    if (temp.testQuestionFourList.isNullOrEmpty()) {
                        temp.testQuestionFourList = arrayListOf<TestQuestionFour>()
                    }
                    for (four in temp.dbtestQuestionFour) {
                        (temp.testQuestionFourList as MutableList<TestQuestionFour>).add(four)
                    }
                    (data.testQuestionThreeVOList as MutableList<TestQuestionThreeVO>).add(temp)
                }
            }
            mvpView?.showpage(testQuestionOneList)
        } else {//本地数据库没有就去服务器做

            // Clears any incomplete cached rows for this paper before the server copy is
            // requested.
            ObjectBox.boxStore.boxFor(QuestionListBean::class.java).query().equal(QuestionListBean_.testPaperId,testPaperId.toString())
                .equal(QuestionListBean_.questionType, 0).build().remove()
            testMainModel.papercontent(testPaperId, object : MyCallBack<HttpExciseTestPageBean>() {
                override fun success(data: HttpExciseTestPageBean?) {
                    if (data != null) {
                        mvpView?.showpage(data.data.datums)
                    }
                }

                override fun fail(e: ApiException) {
                }
            })
        }

    }

    //做错题页
    fun getWrongTestPaperContent(testQuestionOneId: Long) {
        // Loads a single wrong question and wraps it in a one-element list, so showpage receives
        // the same list shape as the full-paper loaders.
        testMainModel.wrongTestPaperContent(testQuestionOneId, object : MyCallBack<WrongHttpTestPageBean>() {
            override fun success(data: WrongHttpTestPageBean?) {
                if (data != null) {
                    val list = ArrayList<QuestionListBean>()
                    list.add(data.data)
                    mvpView?.showpage(list)
                }
            }

            override fun fail(e: ApiException) {
            }
        })
    }


    /**
     * Fetches homework man-machine content straight from the server with no cache lookup; failures
     * are ignored.
     */
    fun getHomeWorkManMachineList(homeworkId: Long) {
        testMainModel.homeWorkManMachinePaperContent(homeworkId, object : MyCallBack<HttpTestPageBean>() {
            override fun success(data: HttpTestPageBean?) {
                if (data != null) {
                    mvpView?.showpage(data.data)
                }
            }

            override fun fail(e: ApiException) {
            }
        })
    }

    /**
     * The type picks the request: type 3 loads man-machine content, and any other value loads exam
     * paper content.
     */
    fun getManMachineList(testPaperId: Long, type: Int) {
        if (type != 3) {
            testMainModel.examPaperContent(testPaperId, object : MyCallBack<HttpTestPageBean>() {
                override fun success(data: HttpTestPageBean?) {
                    if (data != null) {
                        mvpView?.showpage(data.data)
                    }
                }

                override fun fail(e: ApiException) {
                }
            })
        } else {
            testMainModel.manMachinecontent(testPaperId, object : MyCallBack<HttpTestPageBean>() {
                override fun success(data: HttpTestPageBean?) {
                    if (data != null) {
                        mvpView?.showpage(data.data)
                    }
                }

                override fun fail(e: ApiException) {
                }
            })
        }
    }

    //保存到数据库
    fun saveDataToDB(hasNotHomeworkId: Boolean, mutableList: MutableList<QuestionListBean>) {
        // Runs on a new thread so the store writes stay off the caller's thread. Each
        // TestQuestionFour is put before its TestQuestionThreeVO, and each of those before its
        // QuestionListBean, so children are stored before the parent that links them.
        thread {
            for (item in mutableList) {
                // Clearing the db lists first makes them mirror the current plain lists instead of
                // adding to links from an earlier save.
                item.dbtestQuestionThreeVOList.clear()
                for (items in item.testQuestionThreeVOList) {
                    items.dbtestQuestionFour.clear()
                    if (!items.testQuestionFourList.isNullOrEmpty()) {
                        for (lastitem in items.testQuestionFourList) {
                            ObjectBox.boxStore.boxFor(TestQuestionFour::class.java).put(lastitem)
                            items.dbtestQuestionFour.add(lastitem)
                        }
                    }
                    ObjectBox.boxStore.boxFor(TestQuestionThreeVO::class.java).put(items)
                    item.dbtestQuestionThreeVOList.add(items)
                }
                // questionType 0 marks rows read back by getnewpagedata, and 1 marks rows read
                // back by getHomeWorkDate.
                if (hasNotHomeworkId == true) {
                    item.questionType = 0
                } else {
                    item.questionType = 1
                }
                ObjectBox.boxStore.boxFor(QuestionListBean::class.java).put(item)
            }
            mvpView?.showMsg("保存成功")
        }
    }

    /**
     * Writes the tree like saveDataToDB but leaves questionType as it already is, then shows the
     * message and closes the view through exit.
     */
    fun clearDBdata(mutableList: MutableList<QuestionListBean>) {
        thread {
            for (item in mutableList) {
                item.dbtestQuestionThreeVOList.clear()
                for (items in item.testQuestionThreeVOList) {
                    items.dbtestQuestionFour.clear()
                    if (!items.testQuestionFourList.isNullOrEmpty()) {
                        for (lastitem in items.testQuestionFourList) {
                            ObjectBox.boxStore.boxFor(TestQuestionFour::class.java).put(lastitem)
                            items.dbtestQuestionFour.add(lastitem)
                        }
                    }
                    ObjectBox.boxStore.boxFor(TestQuestionThreeVO::class.java).put(items)
                    item.dbtestQuestionThreeVOList.add(items)
                }
                ObjectBox.boxStore.boxFor(QuestionListBean::class.java).put(item)
            }
            mvpView?.showMsg("保存成功")
            mvpView?.exit()
        }
    }

    //保存本地默认不保留之前作答记录
    fun saveDataToDBWithOutAnswer(hasNotHomeworkId: Boolean, mutableList: MutableList<QuestionListBean>) {
        // The answer fields are reset on the calling thread before the background save starts.
        // This way the stored rows hold a blank attempt: empty answers and audio, score 0.0,
        // correctType 0 and no selected options.
        for (fu in mutableList) {
            for (item in fu.testQuestionThreeVOList) {
                item.studentMp3Url = ""
                item.studentMp3Length = ""
                item.studentFraction = 0.0
                item.studentAnswers = ""
                item.correctType = 0
                if (item.testQuestionFourList != null) {
                    for (its in item.testQuestionFourList) {
                        its.isselected = false
                    }
                }
            }
        }
        thread {
            for (item in mutableList) {
                item.dbtestQuestionThreeVOList.clear()
                for (items in item.testQuestionThreeVOList) {
                    items.dbtestQuestionFour.clear()
                    if (!items.testQuestionFourList.isNullOrEmpty()) {
                        for (lastitem in items.testQuestionFourList) {
                            ObjectBox.boxStore.boxFor(TestQuestionFour::class.java).put(lastitem)
                            items.dbtestQuestionFour.add(lastitem)
                        }
                    }
                    ObjectBox.boxStore.boxFor(TestQuestionThreeVO::class.java).put(items)
                    item.dbtestQuestionThreeVOList.add(items)
                }
                if (hasNotHomeworkId == true) {
                    item.questionType = 0
                } else {
                    item.questionType = 1
                }
                ObjectBox.boxStore.boxFor(QuestionListBean::class.java).put(item)
            }
            mvpView?.showMsg("保存成功")
            mvpView?.exit()
        }
    }

    //保存到数据库
    fun saveDataToDBAndExit(hasNotHomeworkId: Boolean, mutableList: MutableList<QuestionListBean>) {
        // Same write as saveDataToDB, followed by exit once every item has been put.
        thread {
            for (item in mutableList) {
                item.dbtestQuestionThreeVOList.clear()
                for (items in item.testQuestionThreeVOList) {
                    items.dbtestQuestionFour.clear()
                    if (!items.testQuestionFourList.isNullOrEmpty()) {
                        for (lastitem in items.testQuestionFourList) {
                            ObjectBox.boxStore.boxFor(TestQuestionFour::class.java).put(lastitem)
                            items.dbtestQuestionFour.add(lastitem)
                        }
                    }
                    ObjectBox.boxStore.boxFor(TestQuestionThreeVO::class.java).put(items)
                    item.dbtestQuestionThreeVOList.add(items)
                }
                if (hasNotHomeworkId == true) {
                    item.questionType = 0
                } else {
                    item.questionType = 1
                }
                ObjectBox.boxStore.boxFor(QuestionListBean::class.java).put(item)
            }
            mvpView?.showMsg("保存成功")
            mvpView?.exit()
        }
    }

    //调用保存接口
    fun commitPaper(homeworkId: Long, questionList: MutableList<QuestionListBean>, ansTime: String) {
        val tempreoord = arrayListOf<SaveHomeWorkBean.Record>()
        for (fu in questionList) {
            if (!fu.testQuestionThreeVOList.isNullOrEmpty()) {
                for (it in fu.testQuestionThreeVOList) {
                    val tempsingle = SaveHomeWorkBean.Record()
                    // A non-empty audio URL is assigned after the text answer, so when both exist
                    // the record's answer is the URL.
                    if (it.studentAnswers.isNullOrEmpty() == false) {
                        tempsingle.answer = it.studentAnswers
                    }
                    if (it.studentMp3Url.isNullOrEmpty() == false) {
                        tempsingle.answer = it.studentMp3Url
                    }
                    // correctType 1 maps to pass 2, and every other value, including 0 for an
                    // unanswered item, maps to pass 1.
                    if (it.correctType == 1) {
                        tempsingle.pass = 2
                    } else {
                        tempsingle.pass = 1
                    }
                    tempsingle.score = it.studentFraction
                    tempsingle.subjectSubId = it.httpid
                    tempsingle.fraction = it.fraction.toString()
                    tempsingle.type = it.itemType.toString()
                    tempsingle.topicType = it.topicType
                    tempreoord.add(tempsingle)
                }
            }
        }
        val testPaperBean = SaveHomeWorkBean(homeworkId, tempreoord, ansTime)
        testMainModel.saveTestPaper(testPaperBean, object : MyCallBack<ResultBean>() {
            override fun success(data: ResultBean?) {
                if (data != null) {
                    // Only code 200 counts as success. Another code shows the error text, and a
                    // null body shows nothing.
                    if (data.code == 200) {
                        mvpView?.showMsg("提交成功")
                        mvpView?.jumpToHomeWorkSuccess()
                    } else {
                        mvpView?.showerr("提交失败")
                    }
                }
            }

            override fun fail(e: ApiException) {
            }
        })
    }

    //调用考试提交接口
    fun commitExamPaper(examId: Long, number: Int, paperId: Long, schoolId: Long, stageId: Long, questionList: MutableList<QuestionListBean>) {
        val tempreoord = arrayListOf<SubmitExamBean.Record>()
        for (fu in questionList) {
            if (!fu.testQuestionThreeVOList.isNullOrEmpty()) {
                for (it in fu.testQuestionThreeVOList) {
                    val tempsingle = SubmitExamBean.Record(it.fraction.toString(), it.studentMp3Url, it.standardAnswer, 0, it.testQuestionOneId, it.httpid, it.topicType, it.itemType)
                    tempreoord.add(tempsingle)
                }
            }
        }
        val testPaperBean = SubmitExamBean(examId, number, paperId, tempreoord, schoolId, stageId)
        testMainModel.saveExamPaper(testPaperBean, object : MyCallBack<SubmitPaperBean>() {
            override fun success(data: SubmitPaperBean?) {
                if (data != null) {
                    // On a non-null body, other screens are notified through the default EventBus
                    // before this page is finished. A failed request only shows a message.
                    EventBus.getDefault().post(Event.SubmitSuccess())
                    mvpView?.finishPage()
                }
            }

            override fun fail(e: ApiException) {
                mvpView?.showMsg("提交失败")
            }
        })
    }

    //调用考试提交接口
    fun commitPaper(paperId: String, classificationFourId: Int, number: Int, questionList: MutableList<QuestionListBean>, passRate: String, secondsAnswer: Int) {
        val tempreoord = arrayListOf<CommitTestPaperBean.Record>()
        var totalStu = 0.0
        var totalTest = 0.0
        for (fu in questionList) {
            if (!fu.testQuestionThreeVOList.isNullOrEmpty()) {
                for (it in fu.testQuestionThreeVOList) {
                    totalStu += it.studentFraction
                    totalTest += it.fraction
                    val tempsingle = CommitTestPaperBean.Record()
                    tempsingle.fraction = it.fraction.toString()
                    tempsingle.score = it.studentFraction.toString()
                    if (it.studentAnswers.isNullOrEmpty() == false) {
                        tempsingle.ownerAnswer = it.studentAnswers
                    }
                    // As in the homework submit, an audio URL takes priority over a text answer
                    // for ownerAnswer.
                    if (it.studentMp3Url.isNullOrEmpty() == false) {
                        tempsingle.ownerAnswer = it.studentMp3Url
                    }
                    if (it.standardAnswer.isNullOrEmpty() == false) {
                        tempsingle.standardAnswer = it.standardAnswer
                    }
                    // Both ids are converted with toInt, so each httpid must fit an Int value.
                    tempsingle.testQuestionOneId = fu.httpid.toInt()
                    tempsingle.testQuestionThreeId = it.httpid.toInt()
                    tempsingle.topicType = it.topicType
                    tempsingle.type = it.itemType
                    tempsingle.answerTime = secondsAnswer.toString()
                    tempreoord.add(tempsingle)
                }
            }
        }

        // passRate must hold an integer string; toInt throws NumberFormatException for text such
        // as "60.5" or "".
        val passRateValue = passRate.toInt().toDouble()
        var schedule = 0
        if (passRateValue > (totalStu / totalTest)) {
            schedule = 1
        } else if (passRateValue == (totalStu / totalTest)) {
            schedule = 0
        } else {
            schedule = -1
        }
        // The request carries the classification id, number, records and paper id.
        val testPaperBean = CommitTestPaperBean(classificationFourId, number, tempreoord, paperId)
        testMainModel.saveTestPaper(testPaperBean, object : MyCallBack<SaveTestPaperBean>() {
            override fun success(data: SaveTestPaperBean?) {
                if (data != null) {
                    // On code 200 the view shows success, opens the success page with the
                    // response, notifies EventBus subscribers and finishes, in that order. Any
                    // other code, or a failed request, shows the error text.
                    if (data.code == 200) {
                        mvpView?.showMsg("提交成功")
                        mvpView?.jumptoSuccessPage(data)
                        EventBus.getDefault().post(Event.SubmitSuccess())
                        mvpView?.finishPage()
                    } else {
                        mvpView?.showerr("提交失败")
                    }
                }
            }

            override fun fail(e: ApiException) {
                mvpView?.showerr("提交失败")
            }
        })


    }

    /**
     * Formats with at most two decimals and no trailing zeros.
     */
    fun getNoMoreThanTwoDigits(number: Double): String {
        val df = DecimalFormat("0.##")
        // FLOOR rounds toward negative infinity, not toward zero. So 2.678 gives "2.67", 3.0 gives
        // "3", and -1.234 gives "-1.24".
        df.roundingMode = RoundingMode.FLOOR //向下舍入
        return df.format(number)
    }


}
