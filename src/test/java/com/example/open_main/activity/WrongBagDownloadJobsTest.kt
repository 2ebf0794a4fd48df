/*
 * These tests drive the wrong-question bag, key-word practice, paper redo and paper download
 * screens under Robolectric against the shared backend server. They check both what the screens
 * show and what the server reports afterwards. Each test calls loginStudent with its own phone
 * number, then seeds wrong answers by posting paper saves straight to the server through answer.
 * It starts screens with start and taps shown text with click, which lays the window out first so
 * that find sees bound rows. waitUntil pumps the main looper while replies arrive, and bagCount
 * reads the server's counts to confirm that a deletion or removal really happened.
 */
package com.example.open_main.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.SPUtils
import com.example.main.R
import com.example.open_main.adapter.TestWordPageAdapter
import com.example.support.Backend
import com.example.support.cardOf
import com.example.support.lastToast
import com.example.support.nextStarted
import com.example.support.shownDialog
import com.example.support.textsOf
import com.example.support.waitUntil
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import speech.SpeechEvaluator
import java.net.HttpURLConnection
import java.net.URL

/** The wrong-question bag, re-practising its questions, and the paper download zone. */
@RunWith(RobolectricTestRunner::class)
class WrongBagDownloadJobsTest {
    /**
     * One server for the whole JVM, started lazily, so every test here shares its data; unique
     * phone numbers keep the students apart.
     */
    private val server = Backend.server

    /**
     * Sends a GET when body is null and a JSON POST otherwise, then parses the reply as a JSON
     * object; an HTTP error status throws from inputStream instead of returning.
     */
    private fun call(path: String, body: String? = null): JsonObject {
        val connection = URL(server.baseUrl() + path).openConnection() as HttpURLConnection
        // Uses the same SPUtils key the app reads, so these requests act as whichever student
        // logged in last.
        connection.setRequestProperty("token", SPUtils.getInstance().getString("token"))
        if (body != null) {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            // The body is written and its stream closed before inputStream is read, which is what
            // sends the request.
            connection.outputStream.use { it.write(body.toByteArray()) }
        }
        return JsonParser.parseString(connection.inputStream.reader().readText()).asJsonObject
    }

    /** Hands in a paper with these (wrong) answers, so that the stand-in files them in the bag. */
    private fun answer(paperId: Long, vararg answers: Pair<Long, String>) {
        // Each pair becomes one record scored 0. For example, 10001L to "A" gives
        // {"testQuestionThreeId":10001,"ownerAnswer":"A","score":0,"answerTime":5}. Answers are
        // pasted in unescaped, so they must not contain quotes or backslashes.
        val records = answers.joinToString(",") { "{\"testQuestionThreeId\":${it.first},\"ownerAnswer\":\"${it.second}\",\"score\":0,\"answerTime\":5}" }
        assertEquals(200, call("exercise/paper/save", "{\"paperId\":$paperId,\"records\":[$records]}").get("code").asInt)
    }

    /**
     * Reads data.<key> from the bag's count reply; the keys used here are paperNum, keyWordNum and
     * count.
     */
    private fun bagCount(key: String) = call("wrongBag/count").getAsJsonObject("data").get(key).asInt

    /**
     * setup() takes the activity through create, start and resume before returning it; the default
     * intent only names the class.
     */
    private fun <T : Activity> start(type: Class<T>, intent: Intent = Intent(RuntimeEnvironment.getApplication(), type)): T =
        Robolectric.buildActivity(type, intent).setup().get()

    private fun texts(activity: Activity): List<String> {
        val root = activity.window.decorView
        // Measures and lays the whole window out at 1080x4000, so RecyclerViews bind their rows
        // before the texts are collected.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 4000)
        return textsOf(root)
    }

    /**
     * Depth-first search for the first visible TextView whose text matches exactly; any subtree
     * that is not VISIBLE (gone or invisible) is skipped whole.
     */
    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text && view.visibility == View.VISIBLE -> view
        view is ViewGroup && view.visibility == View.VISIBLE -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /** Clicks the shown text's nearest clickable view, as a finger on it would. */
    private fun click(activity: Activity, text: String, root: View = activity.window.decorView) {
        // Called only for its layout side effect, so that rows bound since the last layout can be
        // found.
        texts(activity)
        var view: View = find(root, text) ?: error("no \"$text\" in ${textsOf(root)}")
        // Climbs from the text to the first ancestor with a click listener. If no ancestor has
        // one, the cast fails once the parent is no longer a View.
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
    }

    /**
     * Joins the texts of the count area into one string, so a count of one reads "1".
     */
    private fun digits(activity: ErrorProblemActivity) = textsOf(activity.findViewById(R.id.activity_error_problem_content)).joinToString("")

    private fun bag(): ErrorProblemActivity = start(ErrorProblemActivity::class.java)

    @Test
    fun bagShowsEachTypeExpandsAndDeletesAQuestion() {
        loginStudent("13900004701")
        answer(101, 10001L to "A", 10003L to "A")
        answer(102, 10004L to "x")
        val bag = bag()
        waitUntil { "人教版八年级上册" in texts(bag) }
        // The default tab counts one question and the tab clicked next counts two, the two wrong
        // answers handed in on paper 101.
        assertEquals("1", digits(bag))
        click(bag, "模拟考试")
        waitUntil { "Unit 1 单元测评" in texts(bag) }
        assertEquals("2", digits(bag))
        assertFalse("二、选词填空" in texts(bag))
        click(bag, "Unit 1 单元测评")
        waitUntil { "二、选词填空" in texts(bag) }
        // Scopes the next click to the second son row of the first paper, so only that section's
        // delete button is tapped.
        val sons = bag.findViewById<RecyclerView>(R.id.error_list_view).getChildAt(0).findViewById<ViewGroup>(R.id.son_list)
        click(bag, "删除", sons.getChildAt(1))
        waitUntil { lastToast() == "刪除成功" && "二、选词填空" !in texts(bag) }
        assertTrue("一、听对话，选择正确答案" in texts(bag))
        // Paper 101 still holds its other section, so one paper stays in the bag.
        assertEquals(1, bagCount("paperNum"))
    }

    @Test
    fun deletingTakesTheKeyOfTheTabType() {
        loginStudent("13900004702")
        answer(101, 10001L to "A")
        answer(102, 10004L to "x")
        val bag = bag()
        waitUntil { "人教版八年级上册" in texts(bag) }
        click(bag, "人教版八年级上册")
        waitUntil { "Unit 1 Where did you go on vacation?" in texts(bag) }
        // The key-word son is the unit, which also holds the mock test's question: only the key words go.
        click(bag, "删除", bag.findViewById<ViewGroup>(R.id.son_list).getChildAt(0))
        waitUntil { lastToast() == "刪除成功" && "人教版八年级上册" !in texts(bag) }
        assertEquals(0, bagCount("keyWordNum"))
        assertEquals(1, bagCount("paperNum"))
        click(bag, "模拟考试")
        waitUntil { "Unit 1 单元测评" in texts(bag) }
        click(bag, "删除")
        waitUntil { "Unit 1 单元测评" !in texts(bag) }
        // After both deletes, nothing of either paper remains.
        assertEquals(0, bagCount("count"))
    }

    @Test
    fun aDeleteTheServerRefusesKeepsTheRow() {
        loginStudent("13900032003")
        answer(101, 10001L to "A")
        val bag = bag()
        click(bag, "模拟考试")
        waitUntil { "Unit 1 单元测评" in texts(bag) }
        // Already gone from the bag on the server, e.g. deleted on another device.
        assertEquals(200, call("wrongBag/delete?paperId=101", "{}").get("code").asInt)
        click(bag, "删除")
        waitUntil { lastToast() == "没有可删除的错题" }
        // Lets any late reply land, then pumps the looper once, to show that no later toast
        // replaces the refusal and that the row survives.
        Thread.sleep(300)
        waitUntil { true }
        assertEquals("没有可删除的错题", lastToast())
        assertTrue("Unit 1 单元测评" in texts(bag))
    }

    @Test
    fun periodsFilterByWhenTheAnswerWasWrong() {
        loginStudent("13900100001")
        // Moves the server clock back 20 days, so paper 104's wrong answer is dated then; the
        // finally block restores the clock even if the save fails.
        server.advanceTime(-20L * 24 * 3600 * 1000)
        try {
            answer(104, 10008L to "C")
        } finally {
            server.advanceTime(20L * 24 * 3600 * 1000)
        }
        answer(101, 10001L to "A")
        val bag = bag()
        // The default period shows none of the wrong answers, neither the backdated one nor
        // today's.
        waitUntil { digits(bag) == "0" }
        click(bag, "模拟考试")
        waitUntil { "Unit 1 单元测评" in texts(bag) }
        assertFalse("Unit 2 单元测评" in texts(bag))
        assertEquals("1", digits(bag))
        // This period reaches back far enough to include the backdated answer, so both papers and
        // both questions show.
        click(bag, "本月")
        waitUntil { "Unit 2 单元测评" in texts(bag) }
        assertEquals("2", digits(bag))
        // The tap empties the list at once: the week's rows show again only when its reply is in.
        click(bag, "本周")
        waitUntil { "Unit 1 单元测评" in texts(bag) }
        assertFalse("Unit 2 单元测评" in texts(bag))
        assertEquals("1", digits(bag))
    }

    @Test
    fun aKeyWordScoredAbovePassIsRemoved() {
        loginStudent("13900100002")
        answer(102, 10004L to "x", 10005L to "x")
        val bag = bag()
        waitUntil { "人教版八年级上册" in texts(bag) }
        click(bag, "人教版八年级上册")
        click(bag, "Unit 1 Where did you go on vacation?")
        // nextStarted returns the intent the bag fired on the unit tap, and the key-word screen is
        // started with it.
        val keyWords = start(KeyWordActivity::class.java, nextStarted(bag)!!)
        val adapter = keyWords.findViewById<ViewPager2>(R.id.topic_page).adapter as TestWordPageAdapter
        waitUntil { adapter.data.size == 2 }
        assertTrue(texts(keyWords).containsAll(listOf("单词跟读", "vacation")))
        val pages = keyWords.findViewById<ViewPager2>(R.id.topic_page).getChildAt(0) as RecyclerView
        SpeechEvaluator.say("vacation")
        // Taps record on the first page. The layout pass before the second tap binds the wave
        // view, which is then tapped to end the attempt.
        pages.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.record_btn_layout).performClick()
        texts(keyWords)
        pages.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.waveLineView).performClick()
        waitUntil { shownDialog()?.findViewById<TextView>(R.id.score)?.text == "5.0" }
        shownDialog()!!.findViewById<View>(R.id.ok_layout).performClick()
        // The word scored 5.0 leaves the list, leaving only the other wrong word, which the server
        // still counts.
        waitUntil { adapter.data.size == 1 }
        assertEquals("museum", adapter.data[0].questionDescribe)
        assertEquals(1, bagCount("keyWordNum"))
    }

    @Test
    fun deleteBeforeAnyKeyWordIsShownDoesNothing() {
        loginStudent("13900100003")
        // With nothing loaded yet, tapping remove must not open a confirmation dialog.
        val keyWords = start(KeyWordActivity::class.java, Intent().putExtra("classificationThreeId", 1))
        keyWords.findViewById<View>(R.id.remove_btn).performClick()
        assertEquals(null, shownDialog())
    }

    @Test
    fun aWrongPaperQuestionIsRedoneAnalysedAndRemoved() {
        loginStudent("13900004901")
        answer(101, 10001L to "A", 10002L to "B")
        val bag = bag()
        click(bag, "模拟考试")
        waitUntil { "Unit 1 单元测评" in texts(bag) }
        click(bag, "Unit 1 单元测评")
        click(bag, "一、听对话，选择正确答案")
        val intent = nextStarted(bag)!!
        // The section row passes its section id, which the redo screen is started with.
        assertEquals(1001, intent.getIntExtra("testQuestionOneId", 0))
        var redo = start(ErrorProblemTestMainActivity::class.java, intent)
        waitUntil { redo.findViewById<TextView>(R.id.total_count).text == "/1" }
        assertTrue("一、听对话，选择正确答案" in texts(redo))

        redo.findViewById<View>(R.id.see_jiexi).performClick()
        val analysis = start(ErrorTestAnalysisActivity::class.java, nextStarted(redo)!!)
        assertEquals("/1", analysis.findViewById<TextView>(R.id.total_count).text.toString())
        assertTrue("一、听对话，选择正确答案" in texts(analysis))

        // Redone and handed in: the question answered right leaves the bag, the one answered wrong stays.
        val pager = redo.findViewById<ViewPager2>(R.id.topic_page)
        // cardOf lays out the small-question list of the current page; one card is answered right
        // and the other wrong, as the comment above says.
        click(redo, "B. To the mountains", cardOf(pager, 0))
        click(redo, "C. Windy", cardOf(pager, 1))
        redo.findViewById<View>(R.id.copy_text).performClick()
        // The dialog opened by copy_text has a select_photo button, and tapping it hands the paper
        // in.
        shownDialog()!!.findViewById<View>(R.id.select_photo).performClick()
        waitUntil { lastToast() == "提交成功" }
        assertEquals(ExamScoreActivity::class.java.name, nextStarted(redo)!!.component!!.className)
        assertEquals(1, bagCount("paperNum"))

        // The redo screen is restarted with the same section intent, this time to delete the
        // question left in the bag.
        redo = start(ErrorProblemTestMainActivity::class.java, intent)
        waitUntil { redo.findViewById<TextView>(R.id.total_count).text == "/1" }
        redo.findViewById<View>(R.id.remove_btn).performClick()
        waitUntil { redo.isFinishing }
        assertEquals("刪除成功", lastToast())
        assertEquals(0, bagCount("paperNum"))
        // The bag, which was left open throughout, drops the paper without being restarted.
        waitUntil { "Unit 1 单元测评" !in texts(bag) }
    }

    @Test
    fun paperTypesOpenTheirDownloadZone() {
        loginStudent("13900005099")
        val types = start(PaperTypeActivity::class.java)
        waitUntil { "中考真题" in texts(types) }
        assertTrue(texts(types).containsAll(listOf("英语", "期中试卷", "期末试卷")))
        click(types, "中考真题")
        val intent = nextStarted(types)!!
        assertEquals(PaPerDownLoadActivity::class.java.name, intent.component!!.className)
        assertEquals(1, intent.getIntExtra("subjectId", 0))
        // Tapping that type passes subject 1 and paper type 21 to the download zone.
        assertEquals(21, intent.getIntExtra("paperTypeId", 0))
        val zone = start(PaPerDownLoadActivity::class.java, intent)
        waitUntil { "共筛选出1套试卷" in texts(zone) }
        assertTrue("2023年济南市中考英语真题" in texts(zone))
    }

    /**
     * Opens the zone for subject 1 with no type filter and waits until all three papers are
     * listed.
     */
    private fun zone(): PaPerDownLoadActivity {
        val zone = start(PaPerDownLoadActivity::class.java, Intent(RuntimeEnvironment.getApplication(), PaPerDownLoadActivity::class.java)
            .putExtra("subjectName", "英语").putExtra("subjectId", 1))
        waitUntil { "共筛选出3套试卷" in texts(zone) }
        return zone
    }

    @Test
    fun selectedPapersAreTotalledAndOrderedUnpaid() {
        loginStudent("13900005101")
        val zone = zone()
        // Paying with nothing selected only shows a toast, and no order is created on the server.
        zone.findViewById<View>(R.id.to_pay).performClick()
        assertEquals("请选择需要购买的试卷！", lastToast())
        assertEquals(null, server.lastOrderNo("13900005101"))

        click(zone, "2023年海淀区八年级上期中试卷")
        click(zone, "2023年济南市中考英语真题")
        click(zone, "2023年海淀区八年级上期末试卷")
        // A second tap deselects that paper, so two remain selected, priced 8.00 together.
        click(zone, "2023年海淀区八年级上期末试卷")
        assertEquals("已选（2）", zone.findViewById<TextView>(R.id.selected_num).text.toString())
        assertEquals("总价：￥8.00", zone.findViewById<TextView>(R.id.total_num).text.toString())

        zone.findViewById<View>(R.id.to_pay).performClick()
        waitUntil { shownDialog() != null }
        assertEquals("￥8.00", shownDialog()!!.findViewById<TextView>(R.id.price_text).text.toString())
        assertNotNull(server.lastOrderNo("13900005101"))
        val papers = call("download/paper/findPage").getAsJsonObject("data").getAsJsonArray("list")
        // Creating an order marks nothing as bought until it is paid.
        assertTrue(papers.all { it.asJsonObject.get("isBuy").asInt == 0 })
    }

    @Test
    fun gradeFilterNarrowsThePapers() {
        loginStudent("13900005102")
        val zone = zone()
        zone.findViewById<View>(R.id.select_grade).performClick()
        waitUntil { zone.teachpop?.isShowing == true }
        // The grade list lives in the popup's own window, so the search is rooted at its content
        // view.
        click(zone, "九年级", zone.teachpop!!.contentView)
        waitUntil { "共筛选出1套试卷" in texts(zone) }
        assertTrue("2023年济南市中考英语真题" in texts(zone))
        assertEquals("九年级", zone.findViewById<TextView>(R.id.select_grade_text).text.toString())
    }
}
