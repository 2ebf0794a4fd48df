/*
 * Shows one big question's small questions and their options, and saves or submits the answers
 * given to them. Questions come from the local ObjectBox store when this big question has stored
 * entries, and from the network model otherwise. Options are held in testQuestionFourList for
 * display and in the dbtestQuestionFour relation for storage. Saving copies the list into the
 * relation, and loading copies the relation back into the list, so the two must stay in step.
 * Every view call goes through the nullable mvpView, so nothing is shown when no view is attached.
 */
package com.example.open_main.presenter

import com.example.common.bean.TestQuestionFour
import com.example.common.bean.TestQuestionThreeVO
import com.example.common.bean.TestQuestionThreeVO_
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.common.util.ObjectBox
import com.example.open_main.bean.CommitTestPaperBean
import com.example.open_main.bean.SaveTestPaperBean
import com.example.open_main.bean.SmallQuestionBean
import com.example.open_main.model.PlayArticleModel
import com.example.open_main.view.PlayArticleView
import java.math.RoundingMode
import java.text.DecimalFormat
import kotlin.concurrent.thread

class PlayArticlePresent : BaseMvpPresenter<PlayArticleView>() {


    /**
     * Network layer used for fetching questions and submitting the paper.
     */
    private var playArticleModel = PlayArticleModel()

    //最多保留两位小数，向下取整
    fun getNoMoreThanTwoDigits(number: Double): String {
        // Trailing zeros are dropped, so 2.0 gives "2", and with FLOOR 3.456 gives "3.45".
        val df = DecimalFormat("0.##") // 0.## 表示最多保留两位小数
        df.roundingMode = RoundingMode.FLOOR // 或者使用 RoundingMode.HALF_UP 选择四舍五入
        return df.format(number)
    }


    /**
     * oneid must parse as a Long, otherwise toLong throws NumberFormatException before any lookup.
     */
    fun getSmallQuestionList(oneid: String) {

        val query =
            ObjectBox.boxStore.boxFor(TestQuestionThreeVO::class.java).query()
        query.equal(
            TestQuestionThreeVO_.testQuestionOneId, oneid.toLong()
        )

        // All small questions stored for this big question, in no particular order.
        val findSmallQuestions = query.build().find()

        if (findSmallQuestions.size > 0) {

            //把数据库中保存的小题选项放回testQuestionFourList
            findSmallQuestions.forEach { small_smallquestion ->
                small_smallquestion.dbtestQuestionFour.forEach { i ->
                    (small_smallquestion.testQuestionFourList as MutableList<TestQuestionFour>).add(
                        i
                    )

                }
            }

            mvpView?.showquestionList(findSmallQuestions)


        } else {
            // When nothing is stored locally, the list comes from the network, and a failure
            // leaves the view unchanged.
            playArticleModel.getSmallQuestion(oneid, object : MyCallBack<SmallQuestionBean>() {
                override fun success(data: SmallQuestionBean?) {

                    data?.let {
                        mvpView?.showquestionList(it.data.list)
                    }

                }

                override fun fail(e: ApiException) {


                }

            })
        }


    }

    fun saveDataToDBAndExit(mutableList: MutableList<TestQuestionThreeVO>) {
        // Work runs on a new thread, so showMsg and exit are also called from that thread, not the
        // main one.
        thread {


            mutableList.forEach {
                // The relation is emptied first so that it ends up holding exactly the current
                // options and no stale ones.
                it.dbtestQuestionFour.clear()
                val list = it.testQuestionFourList
                if (list != null && list.isNotEmpty()) {

                    list.forEach { four ->
                        ObjectBox.boxStore.boxFor(TestQuestionFour::class.java).put(four)
                        it.dbtestQuestionFour.add(four)
                    }
                }

                // Putting the question after its options stores it together with the rebuilt
                // relation.
                ObjectBox.boxStore.boxFor(TestQuestionThreeVO::class.java).put(it)

            }
            mvpView?.showMsg("保存成功")
            mvpView?.exit()
        }


    }

    /**
     * Same save as saveDataToDBAndExit, but the screen stays open afterwards.
     */
    fun saveDataToDB(mutableList: MutableList<TestQuestionThreeVO>) {

        thread {


            mutableList.forEach {
                it.dbtestQuestionFour.clear()
                val list = it.testQuestionFourList
                if (!list.isNullOrEmpty()) {

                    list.forEach { four ->
                        ObjectBox.boxStore.boxFor(TestQuestionFour::class.java).put(four)
                        it.dbtestQuestionFour.add(four)
                    }
                }

                ObjectBox.boxStore.boxFor(TestQuestionThreeVO::class.java).put(it)

            }
            mvpView?.showMsg("保存成功")

        }


    }

    fun saveDataToDBWithOutAnswer(mutableList: MutableList<TestQuestionThreeVO>) {

        // Student answer fields and option selections are reset on the caller's thread; only the
        // save that follows runs in the background.
        mutableList.forEach {


            it.studentMp3Url = ""
            it.studentMp3Length = ""
            it.studentFraction = 0.0
            it.studentAnswers = ""
            it.testResult = ""
            it.correctType = 0
            it.hasresult = false
            it.testQuestionFourList?.forEach { four ->

                four.isselected = false
            }

        }
        saveDataToDB(mutableList)


    }

    /*
    * 提交答案
    * */
    fun commitPaper(
        paperId: Int,
        number: Int,
        questions: MutableList<TestQuestionThreeVO>,
        secondsAnswer: Int
    ) {

        // One record is built per question, in the order the questions are given.
        val answer_list = mutableListOf<CommitTestPaperBean.Record>()

        questions.forEach {

            val myscore = it.studentFraction
            val allscore = it.fraction
            val answerobj = CommitTestPaperBean.Record()
            answerobj.apply {

                fraction = allscore.toString()
                score = myscore.toString()
            }
            if (!it.studentAnswers.isNullOrEmpty()) {

                answerobj.ownerAnswer = it.studentAnswers

            }
            // When both a text answer and a recording URL are set, the URL wins because it is
            // assigned last.
            if (!it.studentMp3Url.isNullOrEmpty()) {

                answerobj.ownerAnswer = it.studentMp3Url

            }
            if (!it.standardAnswer.isNullOrEmpty()) {

                answerobj.standardAnswer = it.standardAnswer

            }
            answerobj.apply {
                testQuestionOneId = it.testQuestionOneId.toInt()
                testQuestionThreeId = it.httpid.toInt()
                topicType = it.topicType
                type = it.itemType

                // Every record carries the same total answering time in seconds.
                answerTime = secondsAnswer.toString()

            }


            answer_list.add(answerobj)
        }
        val commitobj = CommitTestPaperBean(
            null,
            number,
            answer_list,

            paperId.toString()
        )
        mvpView?.showProGress("正在提交")

        playArticleModel.saveTestPaper(commitobj, object : MyCallBack<SaveTestPaperBean>() {
            override fun success(dataanswer: SaveTestPaperBean?) {

                dataanswer?.let {

                    // Only a code of 200 counts as success; a null response shows nothing at all.
                    if (it.code == 200) {

                        mvpView?.showMsg("提交成功")
                        mvpView?.jumptoSuccessPage(it)
                    } else
                        mvpView?.showerr("提交失败")
                }

            }

            // A transport failure shows the same message as a rejected submission.
            override fun fail(e: ApiException) {
                mvpView?.showerr("提交失败")

            }

        })
    }

}
