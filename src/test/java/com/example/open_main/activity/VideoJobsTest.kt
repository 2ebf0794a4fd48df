/*
 * Robolectric tests that drive the video-lesson screens against the Backend server. Each test logs
 * in a new student first: loginStudent resets the app and stores the token before any screen is
 * opened. Screens are then opened through open, which lays them out at 1080x1920 and records them
 * so closeScreens tears them down after the test. Server replies arrive asynchronously, so every
 * check on list rows, titles, prices, toasts, popups or dialogs first polls with waitUntil. The
 * playback tests give ShadowMediaPlayer a ten-minute video and advance the main looper's clock
 * past the ninety-second unpaid limit to see the player pause.
 */
package com.example.open_main.activity

import android.app.Activity
import android.content.Intent
import android.graphics.SurfaceTexture
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.JZMediaInterface
import cn.jzvd.Jzvd
import com.example.common.view.video.AGVideo
import com.example.open_main.fragment.VideoListFragment
import com.example.open_main.fragment.VideoMenuFragment
import com.example.open_main.fragment.VideoUnitFragment
import com.example.main.R
import com.example.support.Backend
import com.example.support.lastToast
import com.example.support.nextStarted
import com.example.support.shownDialog
import com.example.support.textsOf
import com.example.support.rowsOf
import com.example.support.waitUntil
import java.time.Duration
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer

/** Video lessons, with the unpaid pause, the empty comment and the unit price. */
@RunWith(RobolectricTestRunner::class)
class VideoJobsTest {
    /**
     * The shared Backend server, used here to look up and pay the orders that the screens create.
     */
    private val server = Backend.server
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Every controller started through open, so closeScreens can reach it. Screens built directly
     * with Robolectric.buildActivity are not in this list.
     */
    private val opened = mutableListOf<ActivityController<*>>()

    /** Closes this test's screens, so that their players and event subscribers are gone. */
    @After
    fun closeScreens() = opened.forEach { it.pause().stop().destroy() }

    /** Starts a screen; its first layout comes before the server's replies, as a device's first frame would. */
    private fun <T : Activity> open(type: Class<T>, intent: Intent): T {
        // The controller is recorded before setup, so closeScreens reaches it as well.
        val controller = Robolectric.buildActivity(type, intent).also { opened.add(it) }
        // This is posted before setup, so the layout is queued ahead of any reply that the
        // screen's requests post to the main looper later.
        Handler(Looper.getMainLooper()).post { layOut(controller.get()) }
        // The screen is laid out again once setup returns, so views added while it started also
        // get a size.
        return controller.setup().get().also { layOut(it) }
    }

    /**
     * Measures the whole window at exactly 1080x1920 and places it at the origin. A RecyclerView
     * creates and binds its rows only during layout, so row lookups depend on this.
     */
    private fun layOut(activity: Activity) {
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
    }

    /** The detail screen as the list's rows start it. */
    private fun detail(tutorialId: String, isSync: Int, name: String) = open(VideoDetailActivity::class.java,
        Intent(app, VideoDetailActivity::class.java).putExtra("tutorialId", tutorialId).putExtra("isSync", isSync)
            .putExtra("videoUrl", "").putExtra("videoName", name))

    /** Course 42 (no units, one unpaid video) as a new student opens it, once its video is set up. */
    private fun courseWithoutUnits(phone: String): VideoDetailActivity {
        // Each test passes its own phone number, so the account that loginStudent creates is new
        // every time.
        loginStudent(phone)
        // isSync 0 opens course 42 as a course without units.
        val detail = detail("42", 0, "一般过去时专题")
        val video = detail.findViewById<AGVideo>(R.id.video_content)
        // The URL is percent-decoded before the file name is matched. A null data source yields
        // "null", which never matches, so the wait simply continues.
        waitUntil { Uri.decode(video.jzDataSource?.currentUrl.toString()).endsWith("media/v64.mp4") }
        return detail
    }

    /**
     * The window is laid out again first, so rows for data that arrived since the last layout are
     * bound before their texts are read.
     */
    private fun texts(activity: Activity): List<String> {
        layOut(activity)
        return textsOf(activity.window.decorView)
    }

    /**
     * MeasureSpec 0 is UNSPECIFIED with size 0, and the layout then binds the visible holders. The
     * !! fails the test when the position has no bound row.
     */
    private fun row(list: RecyclerView, position: Int): View {
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Depth-first search that returns the first TextView whose whole text equals the label, or
     * null if there is none. It finds player controls and popup entries by their label.
     */
    private fun viewWithText(view: View, text: String): View? = if (view is TextView && view.text.toString() == text) view
        else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { viewWithText(group.getChildAt(it), text) } }

    /** Hands the player a surface and lets the host's decoder play its video (10 min long) up to its first frame. */
    private fun hostPlays(video: AGVideo) {
        // Every media player prepared after this reports a duration of 600_000 ms. It also sends
        // info code 3 (MEDIA_INFO_VIDEO_RENDERING_START) 10 ms after playback begins.
        ShadowMediaPlayer.setMediaInfoProvider {
            ShadowMediaPlayer.MediaInfo(600_000, 0).apply { scheduleInfoAtOffset(10, 3, 0) }
        }
        // The saved surface is static and can outlive earlier players. It is cleared so that this
        // callback handles the new texture as the first surface.
        JZMediaInterface.SAVED_SURFACE = null
        video.mediaInterface.onSurfaceTextureAvailable(SurfaceTexture(0), 1080, 600)
        waitUntil { video.state == Jzvd.STATE_PREPARED }
        // Advancing 20 ms passes the info event scheduled at 10 ms, which moves the player on to
        // playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        waitUntil { video.state == Jzvd.STATE_PLAYING }
    }

    @Test
    fun browseVideoLessonsAndOpenOne() {
        loginStudent("13900006801")
        val main = open(VideoMainActivity::class.java, Intent(app, VideoMainActivity::class.java))
        val list = main.findViewById<RecyclerView>(R.id.video_list)
        waitUntil { rowsOf(list) > 0 }
        assertTrue(textsOf(row(list, 0)).contains("八年级上册同步精讲"))
        row(list, 0).performClick()
        // The first row, course 41, must start the detail screen as a synced course.
        val started = nextStarted(main)!!
        assertEquals(VideoDetailActivity::class.java.name, started.component!!.className)
        assertEquals("41", started.getStringExtra("tutorialId"))
        assertEquals(1, started.getIntExtra("isSync", 0))
    }

    @Test
    fun watchCourseWithSpeedAndEpisodeMenus() {
        val detail = courseWithoutUnits("13900006901")
        val video = detail.findViewById<AGVideo>(R.id.video_content)

        // The speed control opens a popup. Picking 1.5X shows a toast and puts 1.5X on the control
        // itself.
        viewWithText(video, "倍速")!!.performClick()
        val speeds = shadowOf(app).latestPopupWindow
        viewWithText(speeds.contentView, "1.5X")!!.performClick()
        assertEquals("正在以1.5X倍速播放", lastToast())
        assertNotNull(viewWithText(video, "1.5X"))

        // The episode popup for course 42 lists its single video. Picking it closes the popup and
        // keeps that title.
        viewWithText(video, "选集")!!.performClick()
        val episodes = shadowOf(app).latestPopupWindow
        assertTrue(episodes.isShowing)
        viewWithText(episodes.contentView, "一般过去时专题")!!.performClick()
        assertTrue(!episodes.isShowing)
        assertEquals("一般过去时专题", video.jzDataSource.title)
    }

    @Test
    fun unpaidPeriodPausesAfterNinetySeconds() {
        loginStudent("13900006902")
        val detail = detail("41", 1, "八年级上册同步精讲")
        val video = detail.findViewById<AGVideo>(R.id.video_content)
        val units = detail.findViewById<RecyclerView>(R.id.video_unit_list)
        waitUntil { rowsOf(units) == 2 && video.jzDataSource?.title == "Unit 1 词汇精讲" }
        // Switch from the free Unit 1 to Unit 2, which an unpaid student may watch only up to the
        // limit.
        row(units, 1).performClick()
        waitUntil { video.jzDataSource.title == "Unit 2 词汇精讲" }
        hostPlays(video)

        // The shadow player's position follows the looper clock, so 80 s of clock time gives a
        // position of at least 80_000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(80))
        waitUntil { video.currentPositionWhenPlaying >= 80_000 }
        // Real time passes as well, so a check that fired too early would show the cover before
        // this assertion at 80 s.
        Thread.sleep(700); waitUntil { true }
        assertEquals(View.GONE, detail.findViewById<View>(R.id.mengban).visibility)

        // 80 + 11 = 91 s, which is past the ninety-second limit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        waitUntil { detail.findViewById<View>(R.id.mengban).visibility == View.VISIBLE }
        assertEquals(Jzvd.STATE_PAUSE, video.state)
        assertTrue(texts(detail).contains("开通会员观看完整视频"))
    }

    @Test
    fun episodeButtonOfASyncCourseOpensNothing() {
        loginStudent("13900006904")
        val video = detail("41", 1, "八年级上册同步精讲").findViewById<AGVideo>(R.id.video_content)
        waitUntil { video.jzDataSource?.title == "Unit 1 词汇精讲" }
        viewWithText(video, "选集")!!.performClick()
        assertNull(shadowOf(app).latestPopupWindow)
    }

    @Test
    fun unpaidCourseWithoutUnitsPausesAfterNinetySeconds() {
        val detail = courseWithoutUnits("13900006903")
        val video = detail.findViewById<AGVideo>(R.id.video_content)
        hostPlays(video)
        // With no units, the same limit applies: 91 s of clock time must bring up the cover and
        // pause the player.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(91))
        waitUntil { detail.findViewById<View>(R.id.mengban).visibility == View.VISIBLE }
        assertEquals(Jzvd.STATE_PAUSE, video.state)
    }

    @Test
    fun introMenuAndCommentsThenPostAComment() {
        loginStudent("13900007001")
        val detail = detail("42", 0, "一般过去时专题")
        // The learner count appears only once the introduction has loaded.
        waitUntil { texts(detail).contains("已有356人学习") }
        assertTrue(texts(detail).containsAll(listOf("简介", "目录", "评论", "讲清一般过去时的构成和用法。")))
        val menu = detail.findViewById<RecyclerView>(R.id.video_list)
        waitUntil { rowsOf(menu) == 1 }
        assertTrue(textsOf(row(menu, 0)).contains("一般过去时"))

        val input = detail.findViewById<EditText>(R.id.send_comment_text)
        // With the input empty, the comment is refused with a toast.
        detail.findViewById<View>(R.id.send_comment).performClick()
        assertEquals("评论内容不能为空", lastToast())
        input.setText("讲得很清楚")
        detail.findViewById<View>(R.id.send_comment).performClick()
        val comments = detail.findViewById<RecyclerView>(R.id.video_comment_list)
        // The posted comment becomes the only row, and the input is cleared afterwards.
        waitUntil { rowsOf(comments) == 1 }
        assertEquals("评论成功", lastToast())
        assertTrue(textsOf(row(comments, 0)).contains("讲得很清楚"))
        assertEquals("", input.text.toString())
    }

    @Test
    fun buyVideoUnitsStaysUnpaid() {
        loginStudent("13900007101")
        val detail = detail("41", 1, "八年级上册同步精讲")
        val units = detail.findViewById<RecyclerView>(R.id.video_unit_list)
        waitUntil { rowsOf(units) == 2 }
        // Ticks only Unit 2, whose price fills the discount field.
        row(units, 1).findViewById<View>(R.id.select_img).performClick()
        waitUntil { detail.findViewById<TextView>(R.id.discount_price).text.toString() == "￥9.9" }
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.paper_buy_bottom).visibility)
        assertEquals("已选(1)", detail.findViewById<TextView>(R.id.selected_num).text.toString())
        assertEquals("总价：9.9", detail.findViewById<TextView>(R.id.total_num).text.toString())

        detail.findViewById<View>(R.id.to_pay).performClick()
        waitUntil { shownDialog() != null }
        assertEquals("￥9.9", shownDialog()!!.findViewById<TextView>(R.id.price_text).text.toString())
        // Paying creates an order on the server. It is left unpaid here.
        assertNotNull(server.lastOrderNo("13900007101"))
        // Reopened, Unit 2's row still shows its price because the order was never paid.
        val again = detail("41", 1, "八年级上册同步精讲").findViewById<RecyclerView>(R.id.video_unit_list)
        waitUntil { rowsOf(again) == 2 }
        assertTrue(textsOf(row(again, 1)).contains("￥9.9"))
    }

    @Test
    fun selectAllPricesTheSelectionAndClearingResets() {
        loginStudent("13900007102")
        val detail = detail("41", 1, "八年级上册同步精讲")
        val units = detail.findViewById<RecyclerView>(R.id.video_unit_list)
        waitUntil { rowsOf(units) == 2 }
        val selectAll = detail.findViewById<View>(R.id.select_ico)
        selectAll.performClick()
        // Selecting all gives 0 for the free Unit 1 plus 9.9 for Unit 2, which totals 9.9.
        waitUntil { detail.findViewById<TextView>(R.id.total_num).text.toString() == "总价：9.9" }
        assertEquals("已选(2)", detail.findViewById<TextView>(R.id.selected_num).text.toString())
        // The free Unit 1 is ticked too; the order is priced as shown and stays unpaid.
        detail.findViewById<View>(R.id.to_pay).performClick()
        waitUntil { shownDialog() != null }
        assertEquals("￥9.9", shownDialog()!!.findViewById<TextView>(R.id.price_text).text.toString())
        // The order is marked paid on the server before the dialog is closed.
        assertTrue(server.payOrder(server.lastOrderNo("13900007102")!!))
        shownDialog()!!.dismiss()
        // A second click on select-all clears every tick, which resets the count, total and
        // discount to zero.
        selectAll.performClick()
        assertEquals("已选(0)", detail.findViewById<TextView>(R.id.selected_num).text.toString())
        assertEquals("总价：0", detail.findViewById<TextView>(R.id.total_num).text.toString())
        assertEquals("￥0", detail.findViewById<TextView>(R.id.discount_price).text.toString())
    }

    @Test
    fun videoPagesLeaveTheEventBusWithTheirViews() {
        loginStudent("13900032005")
        // Built directly rather than through open, so this test can destroy the screen itself
        // before checking the bus.
        val main = Robolectric.buildActivity(VideoMainActivity::class.java, Intent(app, VideoMainActivity::class.java)).setup()
        val videos = main.get().supportFragmentManager.fragments.single { it is VideoListFragment }
        main.pause().stop().destroy()
        assertFalse(EventBus.getDefault().isRegistered(videos))
        // A page's view is built again for the same fragment, as a pager that detaches its pages does.
        val units = detail("41", 1, "八年级上册同步精讲").supportFragmentManager
        val menus = detail("42", 0, "一般过去时专题").supportFragmentManager
        val pages = units.fragments.filterIsInstance<VideoUnitFragment>() + menus.fragments.filterIsInstance<VideoMenuFragment>()
        // Exactly one unit page and one menu page are expected.
        assertEquals(2, pages.size)
        for (page in pages) {
            // Detaching destroys the page's view, and the page must leave the bus with it.
            // Attaching builds the view again and must register the page again.
            page.parentFragmentManager.beginTransaction().detach(page).commitNow()
            assertFalse(EventBus.getDefault().isRegistered(page))
            page.parentFragmentManager.beginTransaction().attach(page).commitNow()
            assertTrue(EventBus.getDefault().isRegistered(page))
        }
    }

    @Test
    fun newbieTutorialVideos() {
        loginStudent("13900007201")
        val newbies = open(NewBiesCourseActivity::class.java, Intent(app, NewBiesCourseActivity::class.java))
        // Both newbie tutorial titles must appear once the list has loaded.
        waitUntil { texts(newbies).containsAll(listOf("如何做同步练习", "如何加入班级")) }
    }

    @Test
    fun videoLessonListOpensALesson() {
        loginStudent("13900007301")
        val lessons = open(VideoKeShiActivity::class.java, Intent(app, VideoKeShiActivity::class.java)
            .putExtra("title", "Unit 2").putExtra("isSync", 1).putExtra("pid", 52))
        val list = lessons.findViewById<RecyclerView>(R.id.unit_list)
        waitUntil { rowsOf(list) == 1 }
        assertTrue(texts(lessons).containsAll(listOf("Unit 2", "Unit 2 词汇精讲")))
        // The single lesson row starts course 41 as a synced course.
        row(list, 0).performClick()
        val started = nextStarted(lessons)!!
        assertEquals("41", started.getStringExtra("tutorialId"))
        assertEquals(1, started.getIntExtra("isSync", 0))
    }
}
