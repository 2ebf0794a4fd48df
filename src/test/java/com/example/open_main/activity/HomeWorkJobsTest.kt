/*
 * Exercises homework screens against Backend.server: joining and leaving classes, the homework
 * tab, doing and handing in word homework, result pages, completed and expired lists, records, my
 * class and the growth chart. Tests mix UI steps with HTTP requests made through call() using the
 * saved token. student() and passUnitTest() set up server state this way, and myClassesNo() checks
 * it the same way. open(), next(), rows(), clickRow() and confirm() build screens, follow started
 * intents, lay out lists so their rows exist, and accept dialogs by their message. Each test logs
 * in with a different phone number.
 */
package com.example.open_main.activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.SPUtils
import com.example.common.util.Event
import com.example.common.view.ClearEditText
import com.example.main.R
import com.example.open_main.adapter.HomeWorkPageAdapter
import com.example.open_main.adapter.MyClassAdapter
import com.example.open_main.adapter.QuestionOfClassAdapter
import com.example.open_main.fragment.BanWorkFragment
import com.example.open_main.fragment.MyClassFragment
import com.example.support.Backend
import com.example.support.lastToast
import com.example.support.nextStarted
import com.example.support.loadMore
import com.example.support.offline
import com.example.support.shownDialog
import com.example.support.textsOf
import com.example.support.rowsOf
import com.example.support.waitUntil
import com.github.mikephil.charting.charts.LineChart
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL

/** Joining a class, homework lists, doing homework, results, records, my class and growth. */
@RunWith(RobolectricTestRunner::class)
class HomeWorkJobsTest {
    private val server = Backend.server

    /**
     * Records whether JumpHomeWorkList was posted. The test registers it only around the send
     * click, and delivery happens in the posting thread.
     */
    class JumpHomeWorkListSeen {
        var seen = false

        @Subscribe fun on(e: Event.JumpHomeWorkList) { seen = true }
    }

    /** Calls the stand-in as the logged-in student: a form or JSON POST, else a GET. */
    private fun call(path: String, form: String? = null, json: String? = null): JsonObject {
        // The token header is whatever login stored under "token". With neither body given, the
        // connection keeps HttpURLConnection's default GET. When both are given, json is sent and
        // labelled as JSON.
        val connection = URL(server.baseUrl() + path).openConnection() as HttpURLConnection
        connection.setRequestProperty("token", SPUtils.getInstance().getString("token"))
        if (form != null || json != null) {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", if (json != null) "application/json" else "application/x-www-form-urlencoded")
            // Kotlin's toByteArray() encodes the body as UTF-8, so the Chinese name in a form
            // reaches the server intact.
            connection.outputStream.use { it.write((json ?: form)!!.toByteArray()) }
        }
        // For an error status, HttpURLConnection's inputStream throws an IOException, so a failed
        // request fails the test here.
        return JsonParser.parseString(connection.inputStream.reader().readText()).asJsonObject
    }

    /**
     * A JSON null data field means the student is in no class; otherwise the class number is
     * returned as a String.
     */
    private fun myClassesNo(): String? = call("classes/student/findMyClassInfo").get("data")
        .let { if (it.isJsonNull) null else it.asJsonObject.get("classesNo").asString }

    /** A new student in class 800101 (王老师). */
    private fun student(phone: String) {
        loginStudent(phone)
        // Joins as a form POST, with the class number and teacher's phone that the UI tests also
        // use.
        call("classes/student/join", "classesNo=800101&teacherMobile=13900000001")
    }

    /** Hands in homework 1 (the unit test) right, through the stand-in, so it passes. */
    private fun passUnitTest() = call("homework/student/save", json = """{"homeworkId":1,"answerTime":"65","records":[
        {"subjectSubId":10001,"answer":"B"},{"subjectSubId":10002,"answer":"A"},{"subjectSubId":10003,"answer":"C"}]}""")

    /**
     * setup() takes the activity through create, start and resume before it is returned.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent = Intent()): T =
        Robolectric.buildActivity(type, intent).setup().get()

    /**
     * Asserts the target class first, then builds that screen from the same intent, so its extras
     * reach the new activity.
     */
    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        val intent = nextStarted(from)!!
        assertEquals(type.name, intent.component!!.className)
        return open(type, intent)
    }

    private fun rows(list: RecyclerView): RecyclerView {
        // measure(0, 0) passes UNSPECIFIED specs, and the layout gives the list 1000x3000 px. Only
        // rows that fit in that height become children for clickRow and getChildAt.
        list.measure(0, 0); list.layout(0, 0, 1000, 3000)
        return list
    }

    /**
     * Clicks the first laid-out row whose texts contain text; if no row matches, first() throws
     * NoSuchElementException.
     */
    private fun clickRow(list: RecyclerView, text: String) {
        rows(list)
        (0 until list.childCount).map { list.getChildAt(it) }.first { text in textsOf(it) }.performClick()
    }

    private fun confirm(message: String) {
        // Idling the main looper lets a dialog shown by a posted task appear before it is read;
        // button1 is the positive button.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = shownDialog()!!
        assertEquals(message, dialog.findViewById<TextView>(android.R.id.message).text.toString())
        dialog.findViewById<Button>(android.R.id.button1).performClick()
    }

    /**
     * hasClass true tells the join screen the student already has a class, which leads to the
     * leave-first confirmation in aStudentInAClassLeavesItBeforeJoiningAnother.
     */
    private fun joinScreen(hasClass: Boolean = false): JoinClassActivity =
        open(JoinClassActivity::class.java, Intent().putExtra("title", "加入班级").putExtra("hasClass", hasClass))

    private fun JoinClassActivity.submit(classesNo: String, phone: String) {
        findViewById<ClearEditText>(R.id.class_id).setText(classesNo)
        findViewById<ClearEditText>(R.id.teacher_phone_code).setText(phone)
        findViewById<View>(R.id.ban).performClick()
    }

    @Test
    fun joiningAClassFromTheHomeworkTabShowsItsHomework() {
        loginStudent("13900011001")
        val main = open(MainActivity::class.java)
        main.findViewById<RadioButton>(R.id.job_btn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val tab = main.currentFragment as MyClassFragment
        tab.requireView().findViewById<View>(R.id.banji).performClick()
        val join = next(main, JoinClassActivity::class.java)
        assertEquals("加入班级", join.findViewById<TextView>(R.id.titile).text.toString())
        join.submit("800101", "13900000001")
        waitUntil { join.isFinishing && main.currentFragment is BanWorkFragment }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("加入班级成功", lastToast())
        assertEquals("800101", myClassesNo())
        val list = main.currentFragment!!.requireView().findViewById<RecyclerView>(R.id.work_list)
        // Class 800101 is expected to list four homework rows.
        waitUntil { rowsOf(list) == 4 }
    }

    @Test
    fun joiningIsRefusedForEmptyFieldsAWrongNumberOrAWrongTeacher() {
        loginStudent("13900011002")
        val join = joinScreen()
        // Empty fields are refused on the screen with a toast. The wrong class number and wrong
        // teacher below go to the server, and no toast is asserted for them.
        join.submit("", "13900000001")
        assertEquals("请输入班级号码", lastToast())
        join.submit("800101", "")
        assertEquals("请输入老师手机号码", lastToast())
        join.submit("809999", "13900000001")
        join.submit("800101", "13900000002")
        // A fixed 1.5 s wait gives both server answers time to arrive before checking that the
        // screen stayed open and no class was joined.
        val end = System.currentTimeMillis() + 1500
        waitUntil { System.currentTimeMillis() > end }
        assertFalse(join.isFinishing)
        assertEquals(null, myClassesNo())
    }

    @Test
    fun aStudentInAClassLeavesItBeforeJoiningAnother() {
        student("13900011003")
        val join = joinScreen(hasClass = true)
        join.submit("800102", "13900000002")
        // Accepting the dialog leaves the old class and joins 800102.
        confirm("你已有班级，需退出原先的班级，是否退出原班级")
        waitUntil { join.isFinishing }
        assertEquals("800102", myClassesNo())
    }

    @Test
    fun homeworkTabListsTheClassHomeworkAndOpensIt() {
        student("13900011004")
        val main = open(MainActivity::class.java)
        // Each poll selects the home tab and then the homework tab again, until the homework tab
        // shows BanWorkFragment.
        waitUntil {
            main.findViewById<RadioButton>(R.id.home_btn).performClick()
            main.findViewById<RadioButton>(R.id.job_btn).performClick()
            main.currentFragment is BanWorkFragment
        }
        shadowOf(Looper.getMainLooper()).idle()
        val tab = main.currentFragment!!.requireView()
        val list = tab.findViewById<RecyclerView>(R.id.work_list)
        waitUntil { rowsOf(list) == 4 }
        clickRow(list, "Unit 1 单元测评")
        val paper = nextStarted(main)!!
        assertEquals(TestInfoActivity::class.java.name, paper.component!!.className)
        // The paper screen receives homeWorkId as a String.
        assertEquals("1", paper.getStringExtra("homeWorkId"))
        clickRow(list, "Unit 1 单词跟读")
        assertEquals(HomeWorkKeyWordActivity::class.java.name, nextStarted(main)!!.component!!.className)
        clickRow(list, "Unit 1 词汇跟读")
        // The 词汇跟读 row starts nothing; expiredHomeworkIsListed shows this homework as expired.
        assertEquals(null, nextStarted(main))
        tab.findViewById<View>(R.id.completed_work).performClick()
        assertEquals("已完成作业", nextStarted(main)!!.getStringExtra("title"))
    }

    @Test
    fun wordHomeworkIsDoneAndHandedInAndItsResultShowsAFail() {
        // Unless os.arch is amd64 or x86_64, the test is skipped rather than failed.
        assumeTrue(System.getProperty("os.arch") in listOf("amd64", "x86_64"))
        student("13900011005")
        // The ids go in as Longs and testPaperId as a String. Big question 1003, with small
        // questions 10004 and 10005, makes up the one page of two words checked below.
        val intent = Intent().putExtra("homeWorkId", 5L).putExtra("assignClassesId", 5L).putExtra("title", "Unit 1 单词跟读")
            .putExtra("testPaperId", "102").putExtra("bigQuest", longArrayOf(1003)).putExtra("smallQuest", longArrayOf(10004, 10005))
        val work = open(HomeWorkKeyWordActivity::class.java, intent)
        val pages = work.findViewById<ViewPager2>(R.id.topic_page).adapter as HomeWorkPageAdapter
        waitUntil { pages.data.size == 1 }
        assertEquals(listOf("vacation", "museum"), pages.data[0].data.map { it.questionDescribe })
        work.findViewById<View>(R.id.copy_text).performClick()
        // Handing in through the dialog finishes the word screen, which then starts the result
        // page; that result is a fail with score 0.0.
        shownDialog()!!.findViewById<TextView>(R.id.select_photo).performClick()
        waitUntil { work.isFinishing }
        val result = next(work, HomeWorkResultActivity::class.java)
        waitUntil { result.findViewById<TextView>(R.id.tips).text.isNotEmpty() }
        assertEquals("您提交的作业未达到老师要求", result.findViewById<TextView>(R.id.tips).text.toString())
        assertEquals("0.0", result.findViewById<TextView>(R.id.score).text.toString())
    }

    @Test
    fun passedResultReopensThePaperByTagAndGoesBackToTheList() {
        student("13900011006")
        passUnitTest()
        val intent = Intent().putExtra("assignClassesId", "1").putExtra("tag", 2).putExtra("homeWorkId", "1")
        val result = open(HomeWorkResultActivity::class.java, intent)
        waitUntil { result.findViewById<TextView>(R.id.tips).text.isNotEmpty() }
        assertEquals("恭喜你已经完成老师布置的作业", result.findViewById<TextView>(R.id.tips).text.toString())
        assertEquals("7.0", result.findViewById<TextView>(R.id.score).text.toString())
        // The passed paper lists two detail rows.
        assertEquals(2, result.findViewById<RecyclerView>(R.id.home_work_detail).adapter!!.itemCount)
        // the page stays under the paper, so its preview is tapped again on the way back
        repeat(2) {
            result.findViewById<View>(R.id.pre_view).performClick()
            val paper = nextStarted(result)!!
            assertEquals(TestInfoActivity::class.java.name, paper.component!!.className)
            assertEquals(1L, paper.getLongExtra("assignClassesId", 0))
        }
        val seen = JumpHomeWorkListSeen().also { EventBus.getDefault().register(it) }
        result.findViewById<View>(R.id.send_btn).performClick()
        // Unregistering right after the click works because the event is delivered during
        // performClick.
        EventBus.getDefault().unregister(seen)
        assertTrue(seen.seen && result.isFinishing)
    }

    @Test
    fun resultOpenedWithALongIdShowsThatHomework() {
        student("13900011013")
        passUnitTest()
        // The same result loads when assignClassesId is a Long and no homeWorkId is given.
        val result = open(HomeWorkResultActivity::class.java, Intent().putExtra("assignClassesId", 1L).putExtra("tag", 2))
        waitUntil { result.findViewById<TextView>(R.id.score).text.toString() == "7.0" }
    }

    @Test
    fun completedHomeworkIsManagedAndDeleted() {
        student("13900011007")
        passUnitTest()
        val done = open(CompletedHomeWorkActivity::class.java, Intent().putExtra("title", "已完成作业"))
        val list = done.findViewById<RecyclerView>(R.id.completed_list)
        waitUntil { rowsOf(list) == 1 }
        done.findViewById<View>(R.id.delete_red).performClick()
        // Deleting outside manage mode only asks for a selection.
        assertEquals("请选择需要删除的作业", lastToast())
        done.findViewById<View>(R.id.right_text1).performClick()
        // right_text1 switches to manage mode, and its label becomes 完成; choose_view then selects
        // the one row.
        assertEquals("完成", done.findViewById<TextView>(R.id.right_text1).text.toString())
        done.findViewById<View>(R.id.choose_view).performClick()
        done.findViewById<View>(R.id.delete_red).performClick()
        confirm("确定删除选中的作业么？")
        // The wait lasts until both the success toast has shown and the adapter is empty.
        waitUntil { lastToast() == "删除成功" && (list.adapter as QuestionOfClassAdapter).data.isEmpty() }
    }

    @Test
    fun completedHomeworkThatCannotLoadSaysSoAndKeepsItsPage() {
        student("13900011014")
        offline {
            val done = open(CompletedHomeWorkActivity::class.java, Intent().putExtra("title", "已完成作业"))
            // Inside offline, the first load fails with this toast; the load-more below fails too,
            // which brings the toast count to 2.
            waitUntil { lastToast() == "网络连接失败" }
            loadMore(done.findViewById<SmartRefreshLayout>(R.id.refresh_layout))
            waitUntil { ShadowToast.shownToastCount() == 2 }
            // the page that failed is asked for again by the next load-more
            assertEquals(1, CompletedHomeWorkActivity::class.java.getDeclaredField("page").apply { isAccessible = true }.get(done))
        }
    }

    @Test
    fun expiredHomeworkIsListed() {
        student("13900011008")
        val expired = open(ExpiredHomeWorkActivity::class.java, Intent().putExtra("title", "已过期作业"))
        val list = expired.findViewById<RecyclerView>(R.id.expired_list)
        waitUntil { rowsOf(list) == 1 }
        // The expired row shows its title together with the 已过期 mark.
        assertTrue(textsOf(rows(list)).containsAll(listOf("Unit 1 词汇跟读", "已过期")))
    }

    @Test
    fun handedInWordHomeworkIsReviewedFromTheCompletedList() {
        assumeTrue(System.getProperty("os.arch") in listOf("amd64", "x86_64"))
        student("13900011009")
        // The word homework is handed in directly, with per-word scores of 0 and 5 and the
        // recognised text of each word.
        call("homework/student/save", json = """{"homeworkId":5,"answerTime":"30","records":[
            {"subjectSubId":10004,"answer":"vocation","score":0,"testResult":"vocation"},{"subjectSubId":10005,"answer":"museum","score":5,"testResult":"museum"}]}""")
        val done = open(CompletedHomeWorkActivity::class.java, Intent().putExtra("title", "已完成作业"))
        val list = done.findViewById<RecyclerView>(R.id.completed_list)
        waitUntil { rowsOf(list) == 1 }
        clickRow(list, "查看解析")
        val review = next(done, HomeWorkKeyWordJieXiActivity::class.java)
        val pages = review.findViewById<ViewPager2>(R.id.topic_page).adapter as HomeWorkPageAdapter
        // The paper's pages come first (allQuestionList), then the handed-in words with their scores.
        waitUntil { runCatching { review.allQuestionList }.isSuccess && pages.data.size == 1 && pages.data[0].data.all { it.hasresult } }
        // The scores are shown as floats, one per word, in paper order.
        assertEquals(listOf("0.0", "5.0"), pages.data[0].data.map { it.studentFraction.toString() })
        // The review screen hides the recording control.
        assertEquals(View.GONE, review.findViewById<View>(R.id.copy_text).visibility)
    }

    @Test
    fun recordSummaryAndListShowHandedInHomework() {
        student("13900011010")
        passUnitTest()
        val record = open(HomeWorkRecordActivity::class.java)
        // The summary counts the one paper passUnitTest handed in, with its 7.0 average.
        waitUntil { "已完成1份作业，其中1份达标，平均分7.0分。" in textsOf(record.window.decorView) }
        record.findViewById<View>(R.id.look_for_record).performClick()
        val records = next(record, HomeWorkRecordListActivity::class.java)
        val list = records.findViewById<RecyclerView>(R.id.question_rl)
        waitUntil { rowsOf(list) == 1 }
        // A record row starts with the title, two spaces, then score/full marks, here 7.0/7.0.
        assertTrue(textsOf(rows(list)).any { it.startsWith("Unit 1 单元测评  7.0/7.0分") })
    }

    @Test
    fun myClassIsShownRenamedAndLeft() {
        student("13900011011")
        val mine = open(MyClassActivity::class.java, Intent().putExtra("title", "我的班级"))
        val list = mine.findViewById<RecyclerView>(R.id.class_list)
        waitUntil { rowsOf(list) == 1 }
        // Clicking the class row opens its page, which lists one teacher.
        rows(list).getChildAt(0).performClick()
        val page = next(mine, ClassPageActivity::class.java)
        waitUntil { rowsOf(page.findViewById<RecyclerView>(R.id.teacher_list)) == 1 }
        assertTrue("王老师" in textsOf(rows(page.findViewById(R.id.teacher_list))))
        // Renaming goes through InputActivity. The wait lasts until the adapter's first row
        // carries the new name.
        rows(list).getChildAt(0).findViewById<View>(R.id.item_rename).performClick()
        val input = next(mine, InputActivity::class.java)
        input.findViewById<TextView>(R.id.activity_common_input_text).text = "小明同学"
        input.findViewById<View>(R.id.btn_commit).performClick()
        waitUntil { lastToast() == "修改成功" && (list.adapter as MyClassAdapter).data[0].studentName == "小明同学" }
        rows(list).getChildAt(0).findViewById<View>(R.id.item_action).performClick()
        confirm("确定退出八年级（1）班吗？")
        // Leaving after the confirmation finishes the screen, and the server then reports no
        // class.
        waitUntil { mine.isFinishing }
        assertEquals("退出班级成功！", lastToast())
        assertEquals(null, myClassesNo())
        val none = open(MyClassActivity::class.java, Intent().putExtra("title", "我的班级"))
        // A fresh screen with no class shows the adapter's empty view, and the same toast text is
        // checked again after it.
        waitUntil { (none.findViewById<RecyclerView>(R.id.class_list).adapter as MyClassAdapter).hasEmptyView() }
        assertEquals("退出班级成功！", lastToast())
    }

    @Test
    fun growthRecordChartsThisMonth() {
        student("13900011012")
        passUnitTest()
        val growth = open(GrowthRecordActivity::class.java, Intent().putExtra("name", "成长记录"))
        // After one passed paper, the counter reads 1, the average is 7.0, and the chart has a
        // single entry.
        waitUntil { growth.findViewById<TextView>(R.id.times).text.toString() == "1" }
        assertEquals("7.0", growth.findViewById<TextView>(R.id.avg_score).text.toString())
        assertEquals(1, growth.findViewById<LineChart>(R.id.chart).data.entryCount)
        // the axis labels positions between the points too: one that is no real day gets no label
        val labels = growth.findViewById<LineChart>(R.id.chart).xAxis.valueFormatter
        // The labels follow x as month × 100 + day. So 305 gives 03月05, while 335 would be day 35
        // of month 3 and gets an empty label.
        assertEquals("03月05", labels.getFormattedValue(305f))
        assertEquals("", labels.getFormattedValue(335f))
    }
}
