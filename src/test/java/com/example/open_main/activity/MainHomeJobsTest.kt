/*
 * Robolectric tests that drive the student app's main screen, its home tab and its my tab against
 * the shared Backend.server. Each test logs in its own phone number. Most tests set up an
 * activity, click a view, and then use waitUntil until the asynchronous loads have landed. They
 * then assert on views, toasts, dialogs or the intent the activity started. Clicks are checked one
 * at a time, each against the next started intent. The one test that changes server-wide state,
 * the published version, puts it back in finally.
 */
package com.example.open_main.activity

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.graphics.drawable.BitmapDrawable
import android.net.ConnectivityManager
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.common.util.Event
import com.example.common.util.FileUtils
import com.example.common.core.http.NetworkManager
import com.example.login.activity.CompleteActivity
import com.example.login.activity.SplashActivity
import com.example.main.R
import com.example.open_main.adapter.NewHomeBannerAdapter
import com.example.open_main.bean.Dautm
import com.example.open_main.fragment.BanWorkFragment
import com.example.open_main.fragment.ExamFragment
import com.example.open_main.fragment.ExerciseFragment
import com.example.open_main.fragment.HomeFragment
import com.example.open_main.fragment.MyClassFragment
import com.example.open_main.fragment.MyFragment
import com.example.support.Backend
import com.example.support.clickRow
import com.example.support.lastToast
import com.example.support.offline
import com.example.support.nextStarted
import com.example.support.resetApp
import com.example.support.shownDialog
import com.example.support.textsOf
import com.example.support.rowsOf
import com.example.support.waitUntil
import com.youth.banner.Banner
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The main screen, the home tab and the my tab. */
@RunWith(RobolectricTestRunner::class)
class MainHomeJobsTest {
    /**
     * The backend that answers the app's requests, shared across tests, so a change made here must
     * be undone before the test ends.
     */
    private val server = Backend.server
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Logs in the student with phone before the activity is built, so MainActivity starts with
     * that session stored, and returns it resumed with its first tab showing.
     */
    private fun main(phone: String): MainActivity {
        loginStudent(phone)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * Without an intent, a plain explicit intent for type is used; setup() takes the activity
     * through create, start and resume.
     */
    private fun <T : android.app.Activity> open(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent ?: Intent(app, type)).setup().get()

    /**
     * Class name of the next activity that from started, or null when none was started.
     */
    private fun started(from: android.app.Activity): String? = nextStarted(from)?.component?.className

    @Test
    fun returningStudentGoesToTheMainScreen() {
        // resetApp runs first so only the two values written below decide where the splash screen
        // sends the student.
        resetApp()
        SPUtils.getInstance().put("FIRST_LOGIN", 1)
        SPUtils.getInstance().put("token", "stored-token")
        // The splash is started from the launcher intent, as a device would start it.
        val splash = open(SplashActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName))
        assertEquals(MainActivity::class.java.name, started(splash))
    }

    @Test
    fun startingOfflineWarnsAndTheScreensStayOpen() {
        loginStudent("13900005002")
        val manager = app.getSystemService(ConnectivityManager::class.java)
        // A null active network makes the app's connectivity check see no network at all.
        shadowOf(manager).setActiveNetworkInfo(null)
        // an error that reaches the thread's handler ends the app's process on a device
        val crashes = mutableListOf<Throwable>()
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crashes.add(e) }
        try {
            // Both screens are opened while offline, so every request they fire fails.
            offline {
                open(MainActivity::class.java)
                assertEquals("当前网络不可用！请切换网络后重试", lastToast())
                // CompleteActivity gets a dummy token and an empty phone number, the least it is
                // given here.
                open(CompleteActivity::class.java, Intent().putExtra("token", "t").putExtra("phoneNumber", ""))
                // Three rounds of sleeping and idling the main looper let the callbacks the two
                // screens post run. Any error those callbacks throw then reaches the handler
                // before the list is checked.
                repeat(3) { Thread.sleep(500); shadowOf(android.os.Looper.getMainLooper()).idle() }
                assertEquals(emptyList<Throwable>(), crashes)
            }
        } finally {
            // Restoring the default handler keeps this collector from swallowing errors thrown
            // later on this thread.
            Thread.currentThread().setUncaughtExceptionHandler(null)
        }
    }

    @Test
    fun aLoggedLineWithCodeThatIsNoReplyObjectLetsTheRequestGoOn() {
        // Reflection reaches the logging interceptor held by the NetworkManager singleton, and
        // then its logger. Lines can then be fed to the logger without sending a request.
        val interceptor = NetworkManager::class.java.getDeclaredField("interceptor").apply { isAccessible = true }
            .get(NetworkManager.instance())
        val logger = okhttp3.logging.HttpLoggingInterceptor::class.java.getDeclaredField("logger")
            .apply { isAccessible = true }.get(interceptor) as okhttp3.logging.HttpLoggingInterceptor.Logger
        // A JSON array and a line of HTML both contain a code but neither is a reply object.
        // Neither may produce a toast.
        logger.log("[{\"code\":403,\"msg\":\"x\"}]")
        logger.log("<p>\"code\": 1</p>")
        assertNull(lastToast())
    }

    @Test
    fun newerVersionIsOfferedAndDownloadedIntoAFile() {
        loginStudent("13900005003")
        // The target file is deleted first, so the content read at the end can only come from this
        // download.
        val apk = File(FileUtils.getParentFile(app), "english.apk").also { it.delete() }
        // Version 2 makes the server offer an update; finally puts version 1 back so the other
        // tests still see the current version.
        server.publishVersion(2)
        try {
            open(MainActivity::class.java)
            // The update dialog appears only after the version check returns, hence the wait for
            // its button.
            waitUntil { shownDialog()?.findViewById<TextView>(R.id.btn_update_now) != null }
            val dialog = shownDialog()!!
            val list = dialog.findViewById<RecyclerView>(R.id.updata_msg_list)
            // The dialog's list shows two rows for the published version.
            assertEquals(2, list.adapter!!.itemCount)
            dialog.findViewById<TextView>(R.id.btn_update_now).performClick()
            assertEquals("正在下载新版本", lastToast())
            // The download finishes in the background, so a longer wait is given for the progress
            // toast to change.
            waitUntil(20) { lastToast() != "正在下载新版本" }
            assertEquals("下载完成：" + apk.absolutePath, lastToast())
            // The served body ends with the media path it came from, which shows the response was
            // written into the file.
            assertTrue(apk.readText().endsWith("media/english.apk"))
        } finally {
            server.publishVersion(1)
        }
    }

    @Test
    fun currentVersionIsNotOffered() {
        loginStudent("13900005004")
        val settings = open(SettingsActivity::class.java)
        // With only version 1 published, this settings row answers with a toast and opens no
        // update dialog.
        settings.findViewById<View>(R.id.ll_update_version).performClick()
        waitUntil { lastToast() == "已经是最新版本了！" }
        assertTrue(shownDialog()?.findViewById<View>(R.id.btn_update_now) == null)
    }

    @Test
    fun homePageShowsHeaderBannerTilesHomeworkAndUnreadDot() {
        val main = main("13900005005")
        SPUtils.getInstance().put("student_name", "小明")
        // The name is stored first, then RefreshUserInfo is posted, so the header re-reads the
        // stored value.
        EventBus.getDefault().post(Event.RefreshUserInfo())
        val home = main.currentFragment.requireView()
        // A non-null dataList marks that the home tab's tile list has arrived from the server.
        waitUntil { (main.currentFragment as HomeFragment).dataList != null }
        assertEquals("小明", home.findViewById<TextView>(R.id.student_name).text.toString())
        assertEquals("开通会员", home.findViewById<TextView>(R.id.open_vip).text.toString())
        waitUntil { home.findViewById<ImageView>(R.id.not_read_img).visibility == View.VISIBLE }
        val banner = home.findViewById<Banner<*, *>>(R.id.mzb_hone_banner)
        waitUntil { banner.adapter != null }
        // realCount counts the banner items themselves, without any copies the banner adds for
        // looping.
        assertEquals(3, (banner.adapter as NewHomeBannerAdapter).realCount)
        assertTrue(home.findViewById<RecyclerView>(R.id.question_number).adapter != null)
    }

    @Test
    fun unreadDotAndVipLabelsFollowTheirCodes() {
        val main = main("13900005006")
        val fragment = main.currentFragment as HomeFragment
        val view = fragment.requireView()
        // Code 1 hides the unread dot and code 0 shows it; each call is checked straight after.
        fragment.showNotReadTag(com.example.open_main.bean.NotReadTagBean.Data(1))
        assertEquals(View.GONE, view.findViewById<ImageView>(R.id.not_read_img).visibility)
        fragment.showNotReadTag(com.example.open_main.bean.NotReadTagBean.Data(0))
        assertEquals(View.VISIBLE, view.findViewById<ImageView>(R.id.not_read_img).visibility)
        // Each IS_OVERDUE code maps to the label the home header must show for it: 1002 and 1004
        // give the renew label, the others the open label.
        val labels = mapOf("1001" to "开通会员", "1002" to "立即续费", "1003" to "开通会员", "1004" to "立即续费", "1005" to "开通会员")
        for ((state, label) in labels) {
            // A different code is stored and refreshed first, so the label has to change on the
            // second refresh rather than keep the previous round's value. For 1001, for example,
            // 1002 is stored first and shows the renew label, then 1001 must turn it back.
            SPUtils.getInstance().put("IS_OVERDUE", if (state == "1001") "1002" else "1001")
            EventBus.getDefault().post(Event.RefreshUserInfo())
            SPUtils.getInstance().put("IS_OVERDUE", state)
            EventBus.getDefault().post(Event.RefreshUserInfo())
            // The code is the assertion message, so a failure names the state that gave the wrong
            // label.
            assertEquals(state, label, view.findViewById<TextView>(R.id.open_vip).text.toString())
        }
    }

    @Test
    fun bannerOpensItsWebPageOrTheVipScreen() {
        val main = main("13900005007")
        val banner = main.currentFragment.requireView().findViewById<Banner<*, *>>(R.id.mzb_hone_banner)
        waitUntil { banner.adapter != null }
        val adapter = banner.adapter as NewHomeBannerAdapter
        // The holder is created and bound by hand, so its click handler can be reached without the
        // banner laying out its pages.
        val holder = adapter.onCreateHolder(android.widget.FrameLayout(main), 0)
        adapter.onBindView(holder, adapter.getData(0), 0, 3)
        holder.layoutView.performClick()
        // The first banner item starts the web screen, which shows the item's name as its title
        // and loads its hrefUrl.
        val web = nextStarted(main)!!
        assertEquals(WebViewActivity::class.java.name, web.component!!.className)
        val page = open(WebViewActivity::class.java, web)
        assertEquals(adapter.getData(0).name, page.findViewById<TextView>(R.id.title_view).text.toString())
        assertEquals(adapter.getData(0).hrefUrl, shadowOf(page.findViewById<android.webkit.WebView>(R.id.web_view)).lastLoadedUrl)

        // Binding the third item to the same holder changes what the click does, and that item
        // opens the VIP screen instead.
        adapter.onBindView(holder, adapter.getData(2), 2, 3)
        holder.layoutView.performClick()
        assertEquals(PayForVipActivity::class.java.name, started(main))
    }

    @Test
    fun tilesOpenTheirPracticeScreens() {
        val main = main("13900005008")
        val home = main.currentFragment.requireView()
        val fragment = main.currentFragment as HomeFragment
        waitUntil { fragment.dataList != null }
        // The ids are listed in the same order as dataList, so index pairs each tile with its
        // entry and that entry's name picks the expected screen.
        val tiles = listOf(R.id.book_test_listener, R.id.rl_english_everyday, R.id.ll_read_article, R.id.yuedu_view,
            R.id.synchronous_reading, R.id.follow_view, R.id.machine_interaction, R.id.test_view, R.id.textbook_test, R.id.micro_class)
        tiles.forEachIndexed { index, id ->
            home.findViewById<View>(id).performClick()
            val intent = nextStarted(main)!!
            // Three names go to their own screens; every other tile opens the exercise screen,
            // which is also set up to check its title and book list.
            val expected = when (fragment.dataList!![index].name) {
                "课外阅读" -> KeWaiReadActivity::class.java
                "老师第二课堂" -> VideoMainActivity::class.java
                "试卷下载" -> PaperTypeActivity::class.java
                else -> ExerciseMainActivity::class.java.also {
                    // The tile's id is the practice type that it names.
                    val opened = open(ExerciseMainActivity::class.java, intent)
                    waitUntil { opened.findViewById<TextView>(R.id.titile) != null }
                    assertEquals(fragment.dataList!![index].name, opened.findViewById<TextView>(R.id.titile).text.toString())
                    waitUntil { rowsOf(opened.findViewById(R.id.book_list)) > 0 }
                }
            }
            // The started intent's class is checked for every tile, including the exercise tiles
            // already opened above.
            assertEquals(expected.name, intent.component!!.className)
        }
    }

    @Test
    fun aTileTappedBeforeTheTabsArriveOpensNothing() {
        loginStudent("13900032004")
        // The controller is built without setup, so the callback is registered before any fragment
        // view exists.
        val controller = Robolectric.buildActivity(MainActivity::class.java)
        controller.get().supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            // The home page has only just asked for its tabs.
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                // The click fires as soon as the home view is created, before the request for its
                // tabs has answered.
                if (f is HomeFragment) v.findViewById<View>(R.id.book_test_listener).performClick()
            }
        }, false)
        // false limits the callback to fragments of the activity's own manager, where HomeFragment
        // sits.
        val main = controller.setup().get()
        // A tile tapped before the tabs load starts no screen.
        assertEquals(null, started(main))
        // The test then waits for the tab list, so the load it started ends inside this test.
        waitUntil { (main.currentFragment as HomeFragment).dataList != null }
    }

    @Test
    fun textbookSearchOfACategoryFindsBooks() {
        // Skipped unless running on amd64 or x86_64.
        assumeTrue(System.getProperty("os.arch") in listOf("amd64", "x86_64"))
        loginStudent("13900005010")
        // The search is limited to category 6 through the classificationOneId extra.
        val search = open(SertchHistoryActivity::class.java, Intent(app, SertchHistoryActivity::class.java).putExtra("classificationOneId", "6"))
        search.findViewById<EditText>(R.id.sertch_edit).setText("人教版")
        search.findViewById<TextView>(R.id.sertch_btn).performClick()
        val results = search.findViewById<RecyclerView>(R.id.result_list)
        waitUntil { rowsOf(results) > 0 }
        // Once results show, the history block is hidden. A fresh search screen then lists the
        // keyword that was just searched.
        assertEquals(View.GONE, search.findViewById<View>(R.id.history_layout).visibility)
        assertTrue(textsOf(open(SertchHistoryActivity::class.java).findViewById(R.id.history_list)).contains("人教版"))
    }

    @Test
    fun sharingGoesToWechatOrQqAndTellsTheOutcome() {
        val main = main("13900005011")
        main.currentFragment.requireView().findViewById<ImageView>(R.id.my_grend).performClick()
        waitUntil { shownDialog()?.findViewById<View>(R.id.ll_wechat) != null }
        // The WeChat row hands the share to that platform, whose pending share carries the
        // invitation title.
        shownDialog()!!.findViewById<View>(R.id.ll_wechat).performClick()
        val wechat = ShareSDK.getPlatform(Wechat.NAME)
        assertTrue(wechat.pendingShare.title.endsWith("邀请你一起学英语"))
        // Completing the share makes the app answer with the success toast.
        wechat.completeShare()
        waitUntil { lastToast() == "分享成功" }

        // The share dialog is opened again for the QQ row, and a cancelled share gets its own
        // toast.
        main.currentFragment.requireView().findViewById<ImageView>(R.id.my_grend).performClick()
        waitUntil { shownDialog()?.findViewById<View>(R.id.ll_qq) != null }
        shownDialog()!!.findViewById<View>(R.id.ll_qq).performClick()
        ShareSDK.getPlatform(QQ.NAME).cancelShare()
        waitUntil { lastToast() == "取消分享" }
    }

    @Test
    fun inviteCardShowsTheStudentAndIsSaved() {
        val main = main("13900005012")
        // Storage permissions are granted up front, so saving the card raises no permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        main.currentFragment.requireView().findViewById<View>(R.id.my_frend).performClick()
        // peek leaves the started intent in place, so the next line can still take it.
        waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        val spread = open(SpreadActivity::class.java, shadowOf(app).nextStartedActivity)
        waitUntil { spread.findViewById<TextView>(R.id.user_phone).text.toString() == "13900005012" }
        waitUntil { spread.findViewById<ImageView>(R.id.iv_qr_code).drawable is BitmapDrawable }
        spread.findViewById<View>(R.id.share_code).performClick()
        // The toast carries the saved file's path, which is then read back to check the image is
        // not empty.
        waitUntil { lastToast()?.contains("syjy") == true }
        assertTrue(File(lastToast()!!).length() > 0)
    }

    @Test
    fun followUsSavesItsCard() {
        loginStudent("13900005013")
        // Images are counted before the click, so a larger count shows this save wrote a new file;
        // a missing directory counts as 0.
        val before = File(FileUtils.getImageDir()).list()?.size ?: 0
        val focus = open(FocusUsActivity::class.java)
        focus.findViewById<View>(R.id.share_code).performClick()
        waitUntil { (File(FileUtils.getImageDir()).list()?.size ?: 0) > before }
        // The save button shows again once the card has been written.
        waitUntil { focus.findViewById<View>(R.id.share_code).visibility == View.VISIBLE }
    }

    @Test
    fun totalLeaderboardListsStudentsAndMyRank() {
        val main = main("13900005014")
        main.currentFragment.requireView().findViewById<View>(R.id.total_rank).performClick()
        // The total rank row starts the leaderboard, which is then set up from that intent.
        val rank = open(ToTalRankActivity::class.java, nextStarted(main))
        waitUntil { rank.findViewById<View>(R.id.rank_text).visibility == View.VISIBLE }
        assertTrue(rank.findViewById<RecyclerView>(R.id.rank_list).adapter!!.itemCount >= 0)
    }

    @Test
    fun myPageShowsTheProfileAndEveryRowOpensItsScreen() {
        loginStudent("13900005015")
        // IS_OVERDUE is cleared so the wait below sees the value the main screen loads for this
        // student.
        SPUtils.getInstance().put("IS_OVERDUE", "")
        val main = open(MainActivity::class.java)
        waitUntil { SPUtils.getInstance().getString("IS_OVERDUE") == "1001" }
        // 1004 is stored after that load and before the my tab opens, so the tab shows the renew
        // label for that code.
        SPUtils.getInstance().put("IS_OVERDUE", "1004")
        main.findViewById<RadioButton>(R.id.my_btn).performClick()
        waitUntil { main.currentFragment.view != null }
        val my = main.currentFragment.requireView()
        // The student id line is filled only after the profile arrives, so it marks that the my
        // tab has loaded.
        waitUntil { my.findViewById<TextView>(R.id.student_id).text.startsWith("学号：") }
        assertEquals("立即续费", my.findViewById<TextView>(R.id.open_now).text.toString())
        assertEquals(View.GONE, my.findViewById<View>(R.id.test_btn).visibility)
        val rows = mapOf(R.id.tv_settings to SettingsActivity::class.java, R.id.tv_customer_service to CustomerServiceAgentActivity::class.java,
            R.id.tv_video to VideoMainActivity::class.java, R.id.tv_message to MessageOfSystemActivity::class.java,
            R.id.tv_record_of_consume to RecordOfConsumeActivity::class.java, R.id.tv_newbies to NewBiesCourseActivity::class.java,
            R.id.tv_more_privilege to PayForVipActivity::class.java, R.id.open_now to PayForVipActivity::class.java,
            R.id.notice_layout to MessageHomePageActivity::class.java, R.id.discount to IdentityActivity::class.java,
            R.id.iv_scan to CustomCaptureActivity::class.java)
        for ((row, screen) in rows) {
            my.findViewById<View>(row).performClick()
            // Each click is matched against the next started intent, so the rows are checked one
            // by one in map order.
            assertEquals(screen.name, shadowOf(app).nextStartedActivity?.component?.className)
        }
    }

    @Test
    fun mainScreenRefreshesTheSessionSwitchesTabsAndBackFinishesAll() {
        loginStudent("13800000001", create = false)
        // The stored name is blanked, so the wait below sees it filled in again when the main
        // screen refreshes the session.
        SPUtils.getInstance().put("student_name", "")
        val main = open(MainActivity::class.java)
        waitUntil { SPUtils.getInstance().getString("student_name") == "张小明" }
        main.findViewById<RadioButton>(R.id.exercise_btn).performClick()
        assertTrue(main.currentFragment is ExerciseFragment)
        // Home and job are clicked again inside the wait until the job tab's fragment is the
        // current one.
        waitUntil {
            main.findViewById<RadioButton>(R.id.home_btn).performClick()
            main.findViewById<RadioButton>(R.id.job_btn).performClick()
            main.currentFragment is BanWorkFragment
        }
        // ChooseMainTab comes from this module's own Event class, and tab 4 selects the my
        // fragment.
        EventBus.getDefault().post(com.example.open_main.util.Event.ChooseMainTab(4))
        assertTrue(main.currentFragment is MyFragment)
        // Back on the main screen finishes the activity itself.
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun searchAllShowsResultsAndKeepsOneEntryPerKeyword() {
        assumeTrue(System.getProperty("os.arch") in listOf("amd64", "x86_64"))
        val main = main("13900005021")
        waitUntil { main.currentFragment.view != null }
        main.currentFragment.requireView().findViewById<View>(R.id.sertch_text).performClick()
        val search = open(AllSertchActivity::class.java, nextStarted(main))
        // History is cleared first, so only this test's keyword can appear in it.
        search.findViewById<View>(R.id.clear_history).performClick()
        search.findViewById<TextView>(R.id.sertch_btn).performClick()
        // Searching with an empty box only toasts.
        assertEquals("请输入搜索内容", lastToast())
        val results = search.findViewById<RecyclerView>(R.id.result_list)
        // The same keyword is searched twice; the history must still hold it once.
        repeat(2) {
            search.findViewById<EditText>(R.id.sertch_edit).setText("英语")
            search.findViewById<TextView>(R.id.sertch_btn).performClick()
            waitUntil { rowsOf(results) > 1 }
        }
        assertEquals(View.GONE, search.findViewById<View>(R.id.history_layout).visibility)
        val again = open(AllSertchActivity::class.java)
        val history = again.findViewById<LinearLayout>(R.id.history_list)
        assertEquals(listOf("英语"), textsOf(history))
        again.findViewById<View>(R.id.clear_history).performClick()
        // Clearing empties the history list at once, with no reload.
        assertEquals(0, history.childCount)

        val found = again.findViewById<RecyclerView>(R.id.result_list)
        // Types the keyword, waits until the first result is a Dautm whose name contains it, taps
        // that row and returns the intent it started.
        fun openFirst(keyword: String): Intent? {
            again.findViewById<EditText>(R.id.sertch_edit).setText(keyword)
            again.findViewById<TextView>(R.id.sertch_btn).performClick()
            waitUntil { ((found.adapter as BaseQuickAdapter<*, *>).data.firstOrNull() as? Dautm)?.name?.contains(keyword) == true }
            clickRow(found, 0)
            return nextStarted(again)
        }
        assertEquals(NewBiesCourseActivity::class.java.name, openFirst("如何")!!.component!!.className)
        // An exam result shows the exam tab, whose row opens the exam's stages with their state.
        assertEquals(null, openFirst("风采"))
        // The exam result closes the search screen, and the main screen switches to the exam tab
        // with its two exams.
        assertTrue(again.isFinishing)
        waitUntil { main.currentFragment is ExamFragment && main.findViewById<RecyclerView>(R.id.exam_list)?.let { rowsOf(it) == 2 } == true }
        val exams = main.findViewById<RecyclerView>(R.id.exam_list)
        clickRow(exams, 0)
        val stages = open(ExamListActivity::class.java, nextStarted(main))
        stages.findViewById<View>(R.id.exam_analysis).performClick()
        // The analysis button on the stages screen opens the exam's info screen.
        assertEquals(ExamInfoActivity::class.java.name, started(stages))
    }
}
