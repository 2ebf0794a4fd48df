/*
 * Robolectric tests that drive the practice screens (category and book lists, area picker, unit
 * purchase, units and lessons, written tests, scores, records and rankings) against the shared
 * Backend.server. Each test logs a student in, opens screens through start, polls with waitUntil
 * until the asynchronous server replies land in the views, then asserts on view text, adapter data
 * or the intents the screens started. Screens opened with start are kept in built and closed after
 * the test, later ones first. submit posts answers straight to the server, so score, record and
 * ranking screens have attempts to show without a test being taken through the UI. The client
 * token it sends comes from SPUtils, so a login must come before it.
 */
package com.example.open_main.activity

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.common.bean.AreaListBean
import com.example.common.bean.QuestionListBean
import com.example.common.util.ObjectBox
import com.example.main.R
import com.example.open_main.adapter.BookListAdapter
import com.example.open_main.adapter.BookUnitAdapter
import com.example.open_main.adapter.ManMachineNewBookUnitAdapter
import com.example.open_main.adapter.RankListAdapter
import com.example.open_main.adapter.TestMainPageAdapter
import com.example.open_main.customview.CitySelPop
import com.example.open_main.fragment.ExerciseFragment
import com.example.support.Backend
import com.example.support.cardOf
import com.example.support.lastToast
import com.example.support.nextStarted
import com.example.support.shownDialog
import com.example.support.textsOf
import com.example.support.rowsOf
import com.example.support.waitUntil
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.liulishuo.okdownload.OkDownload
import com.mob.MobSDK
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.SubscriberExceptionEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** Practice categories, books, units, papers, written tests and results. */
@RunWith(RobolectricTestRunner::class)
class PracticeJobsTest {
    /**
     * The Robolectric application: the context for intents and the area picker, and, through
     * shadowOf(app), the source of started activities and the latest popup window.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The Backend instance every screen talks to; tests also use its baseUrl for raw HTTP calls
     * and ask it about orders.
     */
    private val server = Backend.server

    /**
     * Every controller made by start, in creation order. Screens built by hand with
     * Robolectric.buildActivity are not in it; those tests destroy them themselves.
     */
    private val built = mutableListOf<ActivityController<*>>()

    /**
     * setClass writes the component into the given intent, so an intent taken from
     * nextStartedActivity can be replayed here as is. setup() runs the activity through create,
     * start, resume and visible before get() returns it, so its views and first requests already
     * exist.
     */
    private fun <T : android.app.Activity> start(type: Class<T>, intent: Intent = Intent()) =
        Robolectric.buildActivity(type, intent.setClass(app, type)).also { built.add(it) }.setup().get()

    /** Robolectric leaves a test's screens alive: close them, so that their EventBus subscribers don't outlive the test. */
    @After
    fun closeScreens() = built.asReversed().forEach { it.close() }

    /**
     * Opens the exercise host screen for one practice type with openState 1 and returns its
     * fragment once that fragment has a view.
     */
    private fun exercise(type: Int): ExerciseFragment {
        val activity = start(ExerciseMainActivity::class.java, Intent().putExtra("type", type).putExtra("openState", 1))
        return exerciseOf(activity)
    }

    private fun exerciseOf(activity: androidx.fragment.app.FragmentActivity): ExerciseFragment {
        // A fragment can be attached before its view is created, so the wait checks for a non-null
        // view, not just for the fragment.
        waitUntil { activity.supportFragmentManager.fragments.any { it is ExerciseFragment && it.view != null } }
        return activity.supportFragmentManager.fragments.first { it is ExerciseFragment } as ExerciseFragment
    }

    /**
     * measure(0, 0) passes unspecified specs; the layout into a 1000 by 4000 box then makes the
     * RecyclerView create view holders for the rows that fit.
     */
    private fun list(root: View, id: Int): RecyclerView = root.findViewById<RecyclerView>(id).apply {
        measure(0, 0); layout(0, 0, 1000, 4000)
    }

    private fun row(list: RecyclerView, position: Int): View {
        // Measured and laid out again on each call because the adapter data may have changed since
        // the last pass; a row outside the laid-out area or past itemCount has no holder, and the
        // !! then throws.
        list.measure(0, 0); list.layout(0, 0, 1000, 4000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun clickText(root: View, text: String) {
        // Starts at the TextView showing exactly this text and climbs parents until one has a
        // click listener, since a row's listener usually sits on its container. If nothing
        // matches, or no ancestor listens, the !! throws.
        var view: View? = root.findViewsWithText(text)
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        view!!.performClick()
    }

    /**
     * The platform search matches any view whose text contains the given text, ignoring case, so
     * firstOrNull keeps only an exact match. The cast assumes each hit is a TextView.
     */
    private fun View.findViewsWithText(text: String): View? =
        ArrayList<View>().also { findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.firstOrNull { (it as TextView).text == text }

    /**
     * The book list of the fragment's view, read through its adapter so tests can check the loaded
     * books and the empty view.
     */
    private fun books(fragment: ExerciseFragment) = fragment.requireView().findViewById<RecyclerView>(R.id.book_list).adapter as BookListAdapter

    /** A finger drawn up over the end of the list, as a user pulls for the next page, or down over its top for a refresh. */
    private fun pullUp(refresh: View, fromTop: Boolean = false) {
        // Exact specs give the refresh layout a fixed 1000 by 2000 size, so the touch coordinates
        // below fall inside it.
        refresh.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        refresh.layout(0, 0, 1000, 2000)
        val down = SystemClock.uptimeMillis()
        // Four events 50 ms apart at x 500: down at y 1800, moves to 1600 and 1200, up at 1200, a
        // 600 px upward drag. With fromTop each y becomes 2000 minus y (200, 400, 800, 800), the
        // same drag downward from near the top.
        listOf(MotionEvent.ACTION_DOWN to 1800f, MotionEvent.ACTION_MOVE to 1600f, MotionEvent.ACTION_MOVE to 1200f, MotionEvent.ACTION_UP to 1200f)
            .forEachIndexed { i, (action, y) -> refresh.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 50L, action, 500f, if (fromTop) 2000 - y else y, 0)) }
        // Runs main-looper work due within one second, so the refresh or load-more callbacks and
        // their requests are started before the caller waits on the data.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /** Submits answers to a lesson's paper the way TestMainPresent.commitPaper sends them. */
    private fun submit(paperId: Int, lessonId: Int, answers: Map<Int, String>) {
        // Each entry becomes one record; for 10001 to "B" that is
        // {"testQuestionThreeId":10001,"ownerAnswer":"B","answerTime":"30"}. Records are joined
        // with commas into the array of the body below.
        val records = answers.entries.joinToString(",") { "{\"testQuestionThreeId\":${it.key},\"ownerAnswer\":\"${it.value}\",\"answerTime\":\"30\"}" }
        val connection = URL(server.baseUrl() + "exercise/paper/save").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("token", SPUtils.getInstance().getString("token"))
        // The lesson id goes as a JSON number and the paper id as a string.
        connection.outputStream.use { it.write("{\"classificationFourId\":$lessonId,\"number\":0,\"paperId\":\"$paperId\",\"records\":[$records]}".toByteArray()) }
        // A non-2xx HTTP status makes inputStream throw; otherwise the body's own code must be
        // 200.
        assertEquals(200, JsonParser.parseString(connection.inputStream.reader().readText()).asJsonObject.get("code").asInt)
    }

    @Test
    fun exerciseTabListsCategoriesAndBooks() {
        loginStudent("13900000801")
        val main = start(MainActivity::class.java)
        main.findViewById<RadioButton>(R.id.exercise_btn).performClick()
        val fragment = exerciseOf(main)
        // The default category loads first; its first book is checked below.
        waitUntil { books(fragment).data.size > 0 }
        val view = fragment.requireView()
        assertTrue(textsOf(view.findViewById(R.id.practice_type)).containsAll(listOf("单元能力测评", "人机对话", "地区专练")))
        assertEquals("人教版八年级上册", books(fragment).data[0].textbookName)

        clickText(view.findViewById(R.id.practice_type), "地区专练")
        // Both conditions are polled together, so the test waits for fragment.datums as well as a
        // book list.
        waitUntil { fragment.datums != null && books(fragment).data.size > 0 }
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.area_layout).visibility)
        assertEquals("北京中考英语模拟", books(fragment).data[0].textbookName)
        // The picker opens on the first district, 东城区: its city's book stays listed.
        view.findViewById<View>(R.id.area_layout).performClick()
        // latestPopupWindow is the area picker opened by the tap just above; its 确定 confirms the
        // preselected district.
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.ok_btn).performClick()
        waitUntil { books(fragment).data.size > 0 }
        assertEquals("北京中考英语模拟", books(fragment).data[0].textbookName)
        view.findViewById<View>(R.id.select_type).performClick()
        waitUntil { fragment.teachpop?.isShowing == true }
        clickText(fragment.teachpop!!.contentView, "2024")
        // Both the empty data and the empty view are awaited, since the list can be cleared before
        // the empty view is set.
        waitUntil { books(fragment).data.isEmpty() && books(fragment).hasEmptyView() }
        // Another category is listed without the area practice's hidden area and year.
        clickText(view.findViewById(R.id.practice_type), "单元能力测评")
        waitUntil { books(fragment).data.size == 10 }
        // The area label is back to its plain text once the other category is shown.
        assertEquals("地区", view.findViewById<TextView>(R.id.area_name).text.toString())
    }

    /** What an area picker built by [builder] hands on when its 确定 is tapped. */
    private fun confirmedArea(builder: CitySelPop.Builder): List<String?> {
        // Collects every value the picker passes to onSelected, nulls included.
        val picked = mutableListOf<String?>()
        val pop = builder.build(app)
        // setUpData fills the picker from the builder's data (or the bundled areas) before the
        // listener is set and 确定 is tapped.
        pop.setUpData()
        pop.setOnCityItemClickListener(object : CitySelPop.OnCityItemClickListener {
            override fun onSelected(vararg citySelected: String?) { picked.addAll(citySelected) }
        })
        // picked is read straight after the click, so these assertions need onSelected to be
        // called during the click.
        pop.contentView.findViewById<View>(R.id.ok_btn).performClick()
        return picked
    }

    @Test
    fun areaPickerOfTheBundledAreasConfirmsAllThreeLevels() {
        // With no preselection the picker lands on this district; take(4) keeps the province,
        // city, district and code even if more values are passed.
        assertEquals(listOf("江苏省", "常州市", "新北区", "320411"), confirmedArea(CitySelPop.Builder(app)).take(4))
    }

    @Test
    fun areaPickerFindsItsDefaultDistrictByPartOfTheName() {
        // district("新北") names only part of 新北区, and the picker still settles on it, as its code
        // shows.
        assertEquals("320411", confirmedArea(CitySelPop.Builder(app).district("新北").onlyShowProvinceAndCity(true))[3])
    }

    @Test
    fun areaPickerGivesTheCodeOfTheChosenCitysOwnDistrict() {
        // 南京 and 徐州 each have a 鼓楼区.
        val areas = Gson().fromJson("""[{"id":320000,"name":"江苏省","city":[{"id":320100,"name":"南京市","area":[{"id":320106,"name":"鼓楼区"}]},
            {"id":320300,"name":"徐州市","area":[{"id":320302,"name":"鼓楼区"}]}]}]""", Array<AreaListBean.Data>::class.java).toList()
        // With only province and city shown, the expected result has the province name joined to
        // the city name as the second value and an empty district name, but the code 320106
        // belongs to the 鼓楼区 under the chosen 南京, not 320302 under 徐州.
        val builder = CitySelPop.Builder(app).setDataList(areas).province("江苏").city("南京").onlyShowProvinceAndCity(true)
        assertEquals(listOf("江苏省", "江苏省南京市", "", "320106"), confirmedArea(builder))
    }

    @Test
    fun filterChoicesNarrowTheListAndAreKeptAndPagesAppend() {
        loginStudent("13900080001")
        val fragment = exercise(6)
        // Type 6 fills its first page with 10 books; the pull-up then appends one more, not a
        // fresh page.
        waitUntil { books(fragment).data.size == 10 }
        pullUp(fragment.requireView().findViewById(R.id.refresh_layout))
        waitUntil { books(fragment).data.size == 11 }
        assertEquals("七年级单元测评 第1册", books(fragment).data[10].textbookName)

        // Row 0 of each list is "all": the first real grade and edition are rows of their own.
        fragment.requireView().findViewById<View>(R.id.selec_grade).performClick()
        waitUntil { fragment.teachpop?.isShowing == true }
        clickText(fragment.teachpop!!.contentView, "三年级")
        waitUntil { books(fragment).data.isEmpty() && books(fragment).hasEmptyView() }
        // The grade choice is stored in SPUtils as a string id, and a second ExerciseMainActivity
        // below reads it back.
        assertEquals("3", SPUtils.getInstance().getString("SELECT_GRADE_ID"))
        fragment.requireView().findViewById<View>(R.id.selec_grade).performClick()
        waitUntil { fragment.teachpop?.isShowing == true }
        clickText(fragment.teachpop!!.contentView, "八年级")
        waitUntil { books(fragment).data.size == 1 }
        assertEquals("人教版八年级上册", books(fragment).data[0].textbookName)
        assertEquals("8", SPUtils.getInstance().getString("SELECT_GRADE_ID"))
        fragment.requireView().findViewById<View>(R.id.select_teach_type).performClick()
        waitUntil { fragment.teachpop?.isShowing == true }
        // The edition picked here is stored the same way; the list stays at one book.
        clickText(fragment.teachpop!!.contentView, "人教版")
        assertEquals("1", SPUtils.getInstance().getString("SELECT_TEACH_ID"))
        waitUntil { books(fragment).data.size == 1 }
        // A second screen opened while the first one is still alive shows the stored grade as its
        // label and the same one-book list.
        val again = exercise(6)
        assertEquals("八年级", again.requireView().findViewById<TextView>(R.id.grade_name).text.toString())
        waitUntil { books(again).data.size == 1 }
    }

    @Test
    fun oneTypeOpensAndItsReadingBookOpensTheBigQuestions() {
        loginStudent("13900000803")
        // Type 8 has a title of its own and hides the category tabs and the filter title.
        val fragment = exercise(8)
        val view = fragment.requireView()
        assertEquals("美文阅读", view.findViewById<TextView>(R.id.titile).text.toString())
        assertEquals(View.GONE, view.findViewById<View>(R.id.practice_type).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.choose_title).visibility)
        waitUntil { books(fragment).data.size > 0 }
        row(list(view, R.id.book_list), 0).performClick()
        // peekNextStartedActivity leaves the intent queued; nextStartedActivity then takes it, so
        // later checks see only newer starts.
        waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(OneBookTypeActivity::class.java.name, opened.component!!.className)
        // This screen passes the paper id as an Int extra; the unit screens below pass it as a
        // String.
        assertEquals(105, opened.getIntExtra("testPaperId", 0))
    }

    @Test
    fun buyingTheWholeSetOrdersItUnpaidThroughTheShare() {
        loginStudent("13900080002")
        MobSDK.submitPolicyGrantResult(true, null) // as MainActivity does at start
        val buy = start(NewBookUnitListForManMachineActivity::class.java, Intent().putExtra("name", "八年级人机对话专项").putExtra("classificationTwoId", "12"))
        val price = buy.findViewById<TextView>(R.id.price)
        // The bottom bar shows once the units and the price have loaded; for a whole set every
        // unit starts selected and the price is ￥30.0.
        waitUntil { buy.findViewById<View>(R.id.bottom_layout).visibility == View.VISIBLE && price.text == "￥30.0" }
        assertEquals("整套购买", buy.findViewById<TextView>(R.id.buy_type).text.toString())
        assertTrue((buy.findViewById<RecyclerView>(R.id.unit_list).adapter as ManMachineNewBookUnitAdapter).data.all { it.selected })

        buy.findViewById<View>(R.id.buy_layout).performClick()
        waitUntil { shownDialog() != null }
        val dialog = shownDialog()!!
        assertEquals("￥30.0", dialog.findViewById<TextView>(R.id.price_text).text.toString())
        // Sending to WeChat closes the payment dialog and shares a payment link instead of paying
        // in the app.
        dialog.findViewById<View>(R.id.sendtowx).performClick()
        assertFalse(dialog.isShowing)
        val order = server.lastOrderNo("13900080002")!!
        // The server's latest order for this student is the one in the shared link: the base URL,
        // then pay/ and the order number.
        assertEquals(server.baseUrl() + "pay/" + order, ShareSDK.getPlatform(Wechat.NAME).pendingShare.url)
        assertTrue(server.payOrder(order)) // only an unpaid order can be paid
    }

    @Test
    fun regionalPracticeUnitsAreSoldOneByOne() {
        loginStudent("13900080003")
        val buy = start(NewBookUnitListForManMachineActivity::class.java, Intent().putExtra("name", "北京中考英语模拟").putExtra("classificationTwoId", "14"))
        val price = buy.findViewById<TextView>(R.id.price)
        // Units sold one by one start with one unit selected at ￥12.0.
        waitUntil { buy.findViewById<View>(R.id.bottom_layout).visibility == View.VISIBLE && price.text == "￥12.0" }
        assertEquals("单独购买", buy.findViewById<TextView>(R.id.buy_type).text.toString())
        // Selecting a second unit doubles the total: 2 × 12.0 = ￥24.0.
        row(buy.findViewById(R.id.unit_list), 1).performClick()
        waitUntil { price.text == "￥24.0" }
        buy.findViewById<View>(R.id.buy_layout).performClick()
        waitUntil { shownDialog() != null }
        assertEquals("￥24.0", shownDialog()!!.findViewById<TextView>(R.id.price_text).text.toString())
        // Paying the order here unlocks the units for the screen opened next.
        assertTrue(server.payOrder(server.lastOrderNo("13900080003")!!))
        // A bought unit opens its lesson's paper.
        val bought = start(NewBookUnitListForManMachineActivity::class.java, Intent().putExtra("name", "北京中考英语模拟").putExtra("classificationTwoId", "14"))
        waitUntil { rowsOf(bought.findViewById(R.id.unit_list)) == 2 }
        row(bought.findViewById(R.id.unit_list), 0).performClick()
        waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        val info = shadowOf(app).nextStartedActivity
        assertEquals(TestInfoActivity::class.java.name, info.component!!.className)
        // A bought unit opens the paper of its lesson, passed as a String extra.
        assertEquals("55", info.getStringExtra("testPaperId"))
    }

    /**
     * EventBus posts a SubscriberExceptionEvent when a subscriber method throws; registering this
     * collects those throwables so a test can assert that no subscriber failed.
     */
    class Failures {
        val thrown = mutableListOf<Throwable>()

        @Subscribe
        fun on(event: SubscriberExceptionEvent) {
            // Subscribe with the default posting thread mode, so the throwable is added on the
            // thread that posted the failing event.
            thrown.add(event.throwable)
        }
    }

    @Test
    fun emptyUnitListShowsItsEmptyViewAndPricesNothing() {
        loginStudent("13900080004")
        val failures = Failures()
        // Registered before the screens open, so a failure from their first events is caught too.
        EventBus.getDefault().register(failures)
        val empty = start(NewBookUnitListForManMachineActivity::class.java, Intent().putExtra("name", "七年级单元测评 第1册").putExtra("classificationTwoId", "61"))
        waitUntil { (empty.findViewById<RecyclerView>(R.id.unit_list).adapter as ManMachineNewBookUnitAdapter).hasEmptyView() }
        // Another unit list asks for its price: the empty one, which hears it too, has nothing selected to price.
        // Its units are sold one by one, so it asks once (a whole set asks twice, and the two replies may cross).
        val other = start(NewBookUnitListForManMachineActivity::class.java, Intent().putExtra("name", "北京中考英语模拟").putExtra("classificationTwoId", "14"))
        waitUntil { other.findViewById<TextView>(R.id.price).text == "￥12.0" }
        // Compared with an empty list, so a failure message prints any throwables caught.
        assertEquals(emptyList<Throwable>(), failures.thrown)
        EventBus.getDefault().unregister(failures)
    }

    @Test
    fun bigQuestionsOfAPaperOpenTheReader() {
        loginStudent("13900000804")
        val activity = start(OneBookTypeActivity::class.java, Intent().putExtra("testPaperId", 101).putExtra("title", "Unit 1 单元测评"))
        val questions = activity.findViewById<RecyclerView>(R.id.one_book_list)
        // The paper has two big questions; the second opens the reader with its title and id.
        waitUntil { rowsOf(questions) == 2 }
        row(questions, 1).performClick()
        // Read without waiting: the reader is started during the click itself.
        val reader = shadowOf(app).nextStartedActivity
        assertEquals(PlayArticleActivity::class.java.name, reader.component!!.className)
        assertEquals("二、选词填空", reader.getStringExtra("title"))
        assertEquals("1002", reader.getStringExtra("testQuestionOneId"))
    }

    @Test
    fun unitsLessonsAndTheFirstPaperBehindTheVipGate() {
        loginStudent("13900000805")
        val units = start(BookUnitListActivity::class.java, Intent().putExtra("name", "人教版八年级上册").putExtra("classificationTwoId", "11"))
        val list = units.findViewById<RecyclerView>(R.id.unit_list)
        waitUntil { rowsOf(list) == 3 }
        // The member banner is shown, and the locked second unit offers membership instead of a
        // paper.
        assertEquals(View.VISIBLE, units.findViewById<View>(R.id.open_vip).visibility)
        assertEquals("开通会员", row(list, 1).findViewById<TextView>(R.id.item_action).text.toString())
        row(list, 1).findViewById<View>(R.id.item_action).performClick()
        assertEquals(PayForVipActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        // The first unit's action looks up its paper and opens the test info screen for paper 31.
        row(list, 0).findViewById<View>(R.id.item_action).performClick()
        waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        val info = shadowOf(app).nextStartedActivity
        assertEquals(TestInfoActivity::class.java.name, info.component!!.className)
        assertEquals("31", info.getStringExtra("testPaperId"))

        // The third unit has no paper, so a toast is shown and no screen is started.
        row(list, 2).findViewById<View>(R.id.item_action).performClick()
        waitUntil { lastToast() != null }
        assertEquals("该单元/课时下暂时没有试卷", lastToast())

        row(list, 0).performClick()
        // Tapping the row itself, not its action, starts the lesson list; its intent is replayed
        // with start.
        val lessons = start(BookClassListActivity::class.java, shadowOf(app).nextStartedActivity)
        val lessonList = lessons.findViewById<RecyclerView>(R.id.unit_list)
        waitUntil { rowsOf(lessonList) == 2 }
        assertEquals("Section A 词汇跟读", textsOf(row(lessonList, 1))[0])
    }

    @Test
    fun followAlongUnitDownloadsAndItsWordLessonOpensInThePlayer() {
        loginStudent("13900000806")
        // The host starts okdownload through its OkDownloadProvider, which Robolectric does not run.
        runCatching { OkDownload.setSingletonInstance(OkDownload.Builder(app).build()) }
        val upload = URL(server.baseUrl() + "exam/file/upload").openConnection() as HttpURLConnection
        upload.requestMethod = "POST"
        upload.doOutput = true
        upload.setRequestProperty("token", SPUtils.getInstance().getString("token"))
        upload.setRequestProperty("Content-Type", "multipart/form-data; boundary=b0")
        // A one-part multipart body with boundary b0: a field named file, named unit.apk, whose
        // content is the text "unit package".
        upload.outputStream.use { it.write("--b0\r\nContent-Disposition: form-data; name=\"file\"; filename=\"unit.apk\"\r\nContent-Type: application/octet-stream\r\n\r\nunit package\r\n--b0--\r\n".toByteArray()) }
        val url = JsonParser.parseString(upload.inputStream.reader().readText()).asJsonObject.get("data").asString
        // The uploaded file's URL from the reply's data field; the text check below shows the unit
        // download fetches this upload.
        System.setProperty("app.unit.download.url", url)
        val units = start(NewBookUnitListActivity::class.java, Intent().putExtra("name", "人教版八年级上册").putExtra("classificationTwoId", "11"))
        waitUntil { rowsOf(units.findViewById<RecyclerView>(R.id.unit_list)) == 3 }
        // The first unit is selected when the list loads.
        assertTrue((units.findViewById<RecyclerView>(R.id.unit_list).adapter as BookUnitAdapter).data[0].isSelected)
        row(units.findViewById(R.id.unit_list), 0).findViewById<View>(R.id.item_download).performClick()
        val target = File(com.example.common.util.FileUtils.getParentFile(units), "single-test")
        // The download is written to a file named single-test under FileUtils.getParentFile for
        // this screen; the wait lasts until it exists with content.
        waitUntil(20) { target.exists() && target.length() > 0 }
        assertEquals("unit package", target.readText())
        // Stops any download tasks still queued, so they don't run on into later tests.
        OkDownload.with().downloadDispatcher().cancelAll()

        row(units.findViewById(R.id.unit_list), 0).performClick()
        val lessons = start(BookClassListActivity::class.java, shadowOf(app).nextStartedActivity)
        val lessonList = lessons.findViewById<RecyclerView>(R.id.unit_list)
        waitUntil { rowsOf(lessonList) == 2 }
        // The second lesson is a word lesson; it opens the player with its question id and title.
        row(lessonList, 1).performClick()
        waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        val player = shadowOf(app).nextStartedActivity
        assertEquals(PlayArticleActivity::class.java.name, player.component!!.className)
        assertEquals("1003", player.getStringExtra("testQuestionOneId"))
        assertEquals("单词跟读", player.getStringExtra("title"))
    }

    @Test
    fun takeAWrittenTestSaveResumeAndSubmit() {
        // The test is skipped, not failed, on hosts other than x86-64.
        assumeTrue(System.getProperty("os.arch") in listOf("amd64", "x86_64"))
        loginStudent("13900000808")
        // Granted up front so the test screen starts without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
        val info = start(TestInfoActivity::class.java, Intent().putExtra("testPaperId", "31").putExtra("isExam", false))
        waitUntil { info.findViewById<TextView>(R.id.title_type).text == "Unit 1 单元测评" }
        assertEquals("20分钟", info.findViewById<TextView>(R.id.tv_time).text.toString())
        info.findViewById<View>(R.id.start_exam).performClick()
        waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        val testIntent = shadowOf(app).nextStartedActivity
        assertEquals(TestMainActivity::class.java.name, testIntent.component!!.className)

        // Removes all QuestionListBean entries from the ObjectBox store, so the first run starts
        // with no saved answers.
        ObjectBox.boxStore.boxFor(QuestionListBean::class.java).removeAll()
        var test = start(TestMainActivity::class.java, testIntent)
        var pager = test.findViewById<ViewPager2>(R.id.topic_page)
        var pages = pager.adapter as TestMainPageAdapter
        waitUntil { pages.data.size == 2 }
        clickText(cardOf(pager, 0), "B. To the mountains")
        // Answer B on the first question earns 2.0 points, shown on its card.
        assertEquals("2.0分", cardOf(pager, 0).findViewById<TextView>(R.id.topic_score).text.toString())
        test.findViewById<View>(R.id.back_btn).performClick()
        // The back button opens a dialog; its take_photo button is the one that saves the answers
        // and closes the test.
        shownDialog()!!.findViewById<TextView>(R.id.take_photo).performClick()
        waitUntil { test.isFinishing }

        test = start(TestMainActivity::class.java, testIntent)
        pager = test.findViewById(R.id.topic_page)
        pages = pager.adapter as TestMainPageAdapter
        waitUntil { pages.data.size == 2 }
        // The reopened test restores the saved answer, and option B, at index 1 of the options, is
        // marked selected.
        assertEquals("B", pages.data[0].testQuestionThreeVOList[0].studentAnswers)
        assertTrue(pages.data[0].testQuestionThreeVOList[0].testQuestionFourList[1].isselected)
        clickText(cardOf(pager, 1), "B. Rainy")
        assertEquals("0.0分", cardOf(pager, 1).findViewById<TextView>(R.id.topic_score).text.toString())
        test.findViewById<View>(R.id.next_tab).performClick()
        // The next button turns into the submit button on the last page.
        waitUntil { test.findViewById<TextView>(R.id.next_tab).text == "提交" }
        clickText(cardOf(pager, 0), "C. went")
        test.findViewById<View>(R.id.next_tab).performClick()
        waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        val scoreIntent = shadowOf(app).nextStartedActivity
        assertEquals(ExamScoreActivity::class.java.name, scoreIntent.component!!.className)
        val score = start(ExamScoreActivity::class.java, scoreIntent)
        waitUntil { score.findViewById<TextView>(R.id.paper_score).text.isNotEmpty() }
        // The answers chosen in this run total 5.0 points.
        assertEquals("5.0", score.findViewById<TextView>(R.id.paper_score).text.toString())

        // Taken again: the answers were wiped, so no card shows a score until it is answered anew.
        waitUntil { ShadowDialog.getLatestDialog()?.let { "保存成功" in textsOf(it.window!!.decorView) } == true }
        test = start(TestMainActivity::class.java, testIntent)
        pager = test.findViewById(R.id.topic_page)
        pages = pager.adapter as TestMainPageAdapter
        waitUntil { pages.data.size == 2 }
        assertEquals(View.GONE, cardOf(pager, 0).findViewById<View>(R.id.topic_score).visibility)
        assertEquals(View.GONE, cardOf(pager, 1).findViewById<View>(R.id.topic_score).visibility)
    }

    @Test
    fun tapsBeforeThePaperLoadsWait() {
        loginStudent("13900080005")
        // Only create() runs, so the screen's paper request has not been answered when the button
        // is tapped; the controller is not in built, so it is destroyed below.
        val info = Robolectric.buildActivity(TestInfoActivity::class.java, Intent(app, TestInfoActivity::class.java).putExtra("testPaperId", "31")).create()
        info.get().findViewById<View>(R.id.right_text).performClick()
        assertEquals("请等待数据加载完毕！", lastToast())
        info.destroy()
    }

    @Test
    fun nextBeforeTheQuestionsLoadStaysOnTheFirst() {
        assumeTrue(System.getProperty("os.arch") in listOf("amd64", "x86_64"))
        loginStudent("13900080006")
        // Built by hand with only create(), so next is tapped before any question has loaded; the
        // test id is a Long and the pass rate a String.
        val test = Robolectric.buildActivity(TestMainActivity::class.java, Intent(app, TestMainActivity::class.java).putExtra("testid", 104L).putExtra("passRate", "60")).create()
        test.get().findViewById<View>(R.id.next_tab).performClick()
        assertEquals(0, test.get().findViewById<ViewPager2>(R.id.topic_page).currentItem)
        test.destroy()
    }

    @Test
    fun scoreShowsTheResultAndPassRate() {
        loginStudent("13900000809")
        // Answers B, A, A score 4.0 and B, A, C score 7.0, since B on the first question earns 2.0
        // more than A (A, A, C scores 5.0 in the tests below).
        submit(101, 31, mapOf(10001 to "B", 10002 to "A", 10003 to "A"))
        submit(101, 31, mapOf(10001 to "B", 10002 to "A", 10003 to "C"))
        val score = start(ExamScoreActivity::class.java, Intent().putExtra("classificationFourId", 31))
        waitUntil { score.findViewById<TextView>(R.id.paper_score).text.isNotEmpty() }
        // Of the two attempts 4.0 and 7.0: best score 7.0, one pass, two attempts, average (4.0 +
        // 7.0) / 2 = 5.5.
        assertEquals("7.0", score.findViewById<TextView>(R.id.paper_score).text.toString())
        assertEquals("1", score.findViewById<TextView>(R.id.pass_times).text.toString())
        assertEquals("2", score.findViewById<TextView>(R.id.num2).text.toString())
        assertEquals("5.5", score.findViewById<TextView>(R.id.num3).text.toString())
        // The wave view is filled to its top and animating once the result is shown.
        waitUntil { score.exam_waveLineView().waterLevelRatio == 1f && score.exam_waveLineView().isShowWave }
        score.findViewById<View>(R.id.exam_record).performClick()
        assertEquals(TestRecordActivity::class.java.name, nextStarted(score)!!.component!!.className)
    }

    /**
     * The wave view that shows the result on the score screen.
     */
    private fun ExamScoreActivity.exam_waveLineView() =
        findViewById<com.gelitenight.waveview.library.WaveView>(R.id.exam_waveLineView)

    @Test
    fun recordsOpenEachAttemptsAnalysis() {
        loginStudent("13900000810")
        submit(101, 31, mapOf(10001 to "A", 10002 to "A", 10003 to "C"))
        val records = start(TestRecordActivity::class.java, Intent().putExtra("classificationFourId", "31").putExtra("title", "做题记录"))
        val list = records.findViewById<RecyclerView>(R.id.activity_test_list)
        waitUntil { rowsOf(list) == 1 }
        // The row text starts with the paper name, two spaces and the attempt's score.
        assertTrue(textsOf(row(list, 0))[0].startsWith("Unit 1 单元测评  5.0分"))
        row(list, 0).performClick()
        val analysis = start(TestAnalysisActivity::class.java, shadowOf(app).nextStartedActivity)
        val pages = analysis.findViewById<ViewPager2>(R.id.topic_page).adapter as TestMainPageAdapter
        // The analysis screen loads the attempt's two pages with the answers given in it.
        waitUntil { pages.data.size == 2 }
        assertEquals("A", pages.data[0].testQuestionThreeVOList[0].studentAnswers)
    }

    @Test
    fun aQuestionPageBoundToAnotherQuestionSavesOnlyThatOnesScroll() {
        loginStudent("13900032002")
        submit(101, 31, mapOf(10001 to "A", 10002 to "A", 10003 to "C"))
        val records = start(TestRecordActivity::class.java, Intent().putExtra("classificationFourId", "31").putExtra("title", "做题记录"))
        waitUntil { rowsOf(records.findViewById(R.id.activity_test_list)) == 1 }
        row(records.findViewById(R.id.activity_test_list), 0).performClick()
        val pager = start(TestAnalysisActivity::class.java, shadowOf(app).nextStartedActivity).findViewById<ViewPager2>(R.id.topic_page)
        val pages = pager.adapter as TestMainPageAdapter
        waitUntil { pages.data.size == 2 }
        // ViewPager2's child at index 0 is its inner RecyclerView; its holder for page 0 gives the
        // nested question list of the first page.
        val page = cardOf(pager, 0).let { (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(0) as BaseViewHolder }
        val topics = page.getView<RecyclerView>(R.id.item_toppic_list)
        fun scroll(by: Int) {
            // Measured 20 px tall so the nested list has room to scroll.
            topics.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20, View.MeasureSpec.EXACTLY))
            topics.layout(0, 0, 1000, 20)
            topics.scrollBy(0, by)
            // A one-pixel smooth scroll and then stopScroll take the list through a settling state
            // back to idle, so a scroll listener sees the scroll end and stores the offset.
            topics.smoothScrollBy(0, 1)
            topics.stopScroll()
        }
        scroll(12)
        // After a 12 px scroll the first page stores a negative lastOffset.
        val saved = pages.data[0].lastOffset
        assertTrue(saved < 0)
        // The page's view now shows the second question, as a refresh of the pages may rebind it.
        pages.bindViewHolder(page, 1)
        scroll(0)
        assertEquals(saved, pages.data[0].lastOffset)
    }

    @Test
    fun rankingsOrderStudentsByScore() {
        loginStudent("13900000811")
        submit(101, 31, mapOf(10001 to "A", 10002 to "A", 10003 to "C"))
        loginStudent("13900000812")
        // Two students, logged in one after the other, score 5.0 and 7.0 on the same lesson.
        submit(101, 31, mapOf(10001 to "B", 10002 to "A", 10003 to "C"))
        val ranks = start(RankListActivity::class.java, Intent().putExtra("classificationFourId", "31"))
        val list = ranks.findViewById<RecyclerView>(R.id.activity_test_list)
        waitUntil { rowsOf(list) > 0 && ranks.findViewById<TextView>(R.id.student_score).text.isNotEmpty() }
        // The header shows the score of the student logged in last.
        assertEquals("7.0分", ranks.findViewById<TextView>(R.id.student_score).text.toString())
        // Each row's second text holds the score after two spaces and before 分, for example a text
        // ending in "7.0分" becomes 7.0.
        val scores = (0 until list.adapter!!.itemCount).map { textsOf(row(list, it))[1].substringAfter("  ").removeSuffix("分").toDouble() }
        assertEquals(scores.sortedDescending(), scores)
        assertTrue(5.0 in scores)
    }

    @Test
    fun typedRankingRefreshesTheSameRanking() {
        loginStudent("13900000813")
        submit(101, 31, mapOf(10001 to "B", 10002 to "A", 10003 to "C"))
        // Type 22 ranks the word papers (topic type 1) alone: the written paper 101 is not one of them.
        val ranks = start(RankListActivity::class.java, Intent().putExtra("type", 22))
        val adapter = ranks.findViewById<RecyclerView>(R.id.activity_test_list).adapter as RankListAdapter
        waitUntil { adapter.hasEmptyView() || adapter.data.isNotEmpty() }
        // The count before the new attempt, so the wait below can see the refresh add a row.
        val ranked = adapter.data.size
        submit(102, 32, mapOf(10004 to "vacation"))
        // A downward pull from the top refreshes the list, which must gain the new word-paper
        // attempt.
        pullUp(ranks.findViewById(R.id.refresh_layout), fromTop = true)
        waitUntil { adapter.data.size > ranked }
        // After the refresh every ranked row still belongs to the one word paper.
        assertEquals(listOf("Unit 1 词汇跟读"), adapter.data.map { it.paperName }.distinct())
    }
}
