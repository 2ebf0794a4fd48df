package com.example.open_main.util

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.example.common.bean.TestQuestionThreeVO
import org.json.JSONObject
import speech.SpeechEvaluator

/**
 * Sends a recording to the speech-evaluation engine and hands its result back on the main thread.
 * The type given with the result is 1 for a word, 2 for a read sentence or text, 3 for an open
 * answer (scored out of result.rank) and 4 for a spoken choice, any question with options among
 * them (result.recognition is the key of the option named, as in the standard answer). Scores are
 * out of the item's own points, or 100 when it has none.
 */
object SoundTestUtil {

    private var context: Context? = null

    interface ResultCallBack {
        fun onResult(json: JSONObject?, type: Int)
    }

    fun initEngine(context: Context) {
        this.context = context.applicationContext
    }

    fun recycler(context: Context) {
        this.context = null
    }

    /** The key of the option in this row (0 gives A), the form of a choice's standard answer. */
    fun optionKey(row: Int): String = ('A' + row).toString()

    fun startTest(path: String, item: TestQuestionThreeVO, callBack: ResultCallBack) {
        val type = when (item.itemType) {
            TestQuestionThreeVO.SING_WORD -> 1
            TestQuestionThreeVO.READ_SHORT, TestQuestionThreeVO.ROLE_READ, TestQuestionThreeVO.SING_SENTENCE -> 2
            TestQuestionThreeVO.SMALL_TALK, TestQuestionThreeVO.CONTEXT_QA -> 4
            else -> if (item.testQuestionFourList.isEmpty()) 3 else 4
        }
        val coreType = arrayOf(SpeechEvaluator.WORD, SpeechEvaluator.SENTENCE, SpeechEvaluator.OPEN, SpeechEvaluator.CHOICE)[type - 1]
        val refText = when (type) {
            1, 2 -> item.questionDescribe.ifEmpty { item.standardAnswer }
            else -> item.keyAnswers.ifEmpty { item.standardAnswer }
        }
        val choices = item.testQuestionFourList.withIndex().associate { (row, four) -> optionKey(row) to four.option }
        val scale = if (item.fraction > 0) item.fraction else 100.0
        val json = SpeechEvaluator.evaluate(path, coreType, refText, choices, scale)
        Handler(Looper.getMainLooper()).post { callBack.onResult(json, type) }
    }
}
