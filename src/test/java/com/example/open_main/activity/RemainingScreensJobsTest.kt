/*
 * Robolectric tests that drive the remaining screens through their views. Each test builds an
 * activity from an intent, clicks views, and builds the next screen from the intent the previous
 * one started. Two tests register a Seen collector on the default EventBus, compare what it
 * caught, and unregister it in finally so it cannot catch events from later tests. The upload test
 * sends a temporary file with a hand-built upload token, then reads the same bytes back from the
 * test backend's files path. The helpers rows, start and textViewWithText handle layout, activity
 * creation and view lookup for the tests.
 */
package com.example.open_main.activity

import android.content.Intent
import android.text.method.HideReturnsTransformationMethod
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.example.common.util.Event
import com.example.common.util.QiNiuUpLoadUtil
import com.example.main.R
import com.example.open_teach.account.ModifyPwdActivity
import com.example.open_teach.account.ModifySuccessActivity
import com.example.support.Backend
import com.example.support.lastToast
import com.example.support.nextStarted
import com.example.support.shownDialog
import com.example.support.textsOf
import com.example.support.waitUntil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.net.URL
import java.util.Base64

/** The remaining screens: placeholders, the old profile and phone screens, the download center, the Qiniu upload. */
@RunWith(RobolectricTestRunner::class)
class RemainingScreensJobsTest {
    /**
     * Application context, needed by start to set the component of each intent.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Keeps, in delivery order, every CommitStr and UpLoadProGress posted while it is registered;
     * tests check the list with equals, so they rely on the events' own equality.
     */
    class Seen {
        val events = mutableListOf<Any>()

        @Subscribe
        fun on(event: Event.CommitStr) {
            events += event
        }

        @Subscribe
        fun on(event: Event.UpLoadProGress) {
            events += event
        }
    }

    /**
     * A RecyclerView creates view holders only after measure and layout. Measure spec 0 is
     * UNSPECIFIED with size 0, and the 1000 by 3000 layout gives the leading rows room, so
     * findViewHolderForAdapterPosition returns them instead of null.
     */
    private fun rows(list: RecyclerView): RecyclerView {
        list.measure(0, 0); list.layout(0, 0, 1000, 3000)
        return list
    }

    /**
     * The reified type lets one call build any activity. setClass replaces any component already
     * on the intent and keeps its extras; setup runs the activity through create, start and
     * resume.
     */
    private inline fun <reified T : android.app.Activity> start(intent: Intent = Intent()): T =
        Robolectric.buildActivity(T::class.java, intent.setClass(app, T::class.java)).setup().get()

    /**
     * Depth-first search for a TextView with exactly this text. A dead branch throws, either
     * through error or through firstNotNullOf finding no match. runCatching turns that into null,
     * so the parent moves on to the next child. Only a failure at the root reaches the caller.
     */
    private fun textViewWithText(view: View, text: String): View = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOf { runCatching { textViewWithText(view.getChildAt(it), text) }.getOrNull() }
        else -> error("no $text")
    }

    @Test
    fun readArticleRowsOpenTheCatalogueWhoseButtonsOpenTheArticle() {
        val read = start<ReadArticleActivity>()
        val list = rows(read.findViewById(R.id.recycler_view))
        // The reader is expected to list 11 rows; the row at position 3 opens the catalogue.
        assertEquals(11, list.adapter!!.itemCount)
        list.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        // The catalogue is built from the intent the reader's row click started, so its extras
        // come from the reader.
        val catalogue = Robolectric.buildActivity(ArticleCatalogueActivity::class.java, nextStarted(read)).setup().get()
        val row = rows(catalogue.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(11, catalogue.findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount)
        row.findViewById<View>(R.id.iv_lock).performClick()
        // Tapping the lock icon must start nothing, while the download icon of the same row opens
        // the player.
        assertEquals(null, nextStarted(catalogue))
        row.findViewById<View>(R.id.iv_download).performClick()
        assertEquals(PlayArticleActivity::class.java.name, nextStarted(catalogue)!!.component!!.className)
    }

    @Test
    fun downloadCenterHeaderFollowsItsTwoPages() {
        val center = start<DownloadCenterActivity>()
        val pager = center.findViewById<ViewPager2>(R.id.download_page)
        // The pager only creates its page views once it has been measured and laid out.
        pager.measure(0, 0); pager.layout(0, 0, 1080, 1800)
        // The page-change toast carries the page index, so it shows that the header saw the
        // change.
        waitUntil { lastToast() == "当前页为：0" }
        assertTrue(textsOf(pager).containsAll(listOf("1", "10")))
        pager.currentItem = 1
        waitUntil { lastToast() == "当前页为：1" }
        assertEquals(View.VISIBLE, center.findViewById<View>(R.id.view_2).visibility)
        assertEquals(View.GONE, center.findViewById<View>(R.id.view_1).visibility)
        // The ARGB literal with alpha ff is too large for Int, so it is a Long; toInt gives the
        // negative Int that currentTextColor returns.
        assertEquals(0xff44A5FF.toInt(), center.findViewById<TextView>(R.id.video).currentTextColor)
    }

    @Test
    fun noticeAndEnglishEverydayShowTheirTitles() {
        // The "id" extra carries the text the notice shows as its title.
        val notice = start<NoticeActivity>(Intent().putExtra("id", "期末考试安排"))
        assertEquals("期末考试安排", notice.findViewById<TextView>(R.id.titile).text.toString())
        notice.findViewById<View>(R.id.back_btn).performClick()
        assertTrue(notice.isFinishing)
        val everyday = start<EnglishEverydayActivity>()
        assertEquals("每日英语", everyday.findViewById<TextView>(R.id.titile).text.toString())
    }

    @Test
    fun oldProfileRowsOpenTheirEditPagesAndTheRegionPicker() {
        val profile = start<GerenshezhiActivity>()
        // Each profile row is paired with the screen it must open; every opened screen is then
        // built and must have a title that starts with the edit prefix.
        val rows = mapOf(
            R.id.rl_my_name to XIuGaiTouxiangActivity::class.java,
            R.id.rl_tracher_name to XiuGaiTeacherNameActivity::class.java,
            R.id.rl_teacher_phone to XiuGaiTeacherPhoneActivity::class.java
        )
        for ((row, screen) in rows) {
            profile.findViewById<View>(row).performClick()
            val intent = nextStarted(profile)!!
            assertEquals(screen.name, intent.component!!.className)
            val page = Robolectric.buildActivity(screen, intent).setup().get()
            assertTrue(page.findViewById<TextView>(R.id.titile).text.startsWith("修改"))
        }
        profile.findViewById<View>(R.id.rl_my_region).performClick()
        // Confirming the region picker without changing it still writes a value; the check below
        // expects three parts joined by "-".
        textViewWithText(shownDialog()!!.window!!.decorView, "确定").performClick()
        assertTrue(profile.findViewById<TextView>(R.id.tv_diqu).text.split("-").size == 3)
    }

    @Test
    fun bindNewPhoneStepsEndOnTheSuccessPage() {
        // The title extra picks the bind-new-phone path: with a code typed in, next leads to
        // GetPhoneCodeActivity, which shows the same title.
        val validate = start<ValiDataPhoneActivity>(Intent().putExtra("title", "绑定新手机"))
        validate.findViewById<EditText>(R.id.validata_code_text).setText("123456")
        validate.findViewById<View>(R.id.activity_next_btn).performClick()
        val codeIntent = nextStarted(validate)!!
        assertEquals(GetPhoneCodeActivity::class.java.name, codeIntent.component!!.className)
        val code = Robolectric.buildActivity(GetPhoneCodeActivity::class.java, codeIntent).setup().get()
        assertEquals("绑定新手机", code.findViewById<TextView>(R.id.titile).text.toString())
        code.findViewById<View>(R.id.activity_next_btn).performClick()
        val success = Robolectric.buildActivity(ModifySuccessActivity::class.java, nextStarted(code)).setup().get()
        // The whole list of the success page's texts is compared in order, so any added or
        // reordered text fails this test.
        assertEquals(listOf("返回", "绑定新手机", "绑定成功", "成功绑定手机，账号将更加安全", "完成"),
            textsOf(success.window.decorView))
    }

    @Test
    fun modifyPasswordShowsThePasswordAndEndsOnTheSuccessPage() {
        // With the password title, next leads to ModifyPwdActivity, and no code is typed first.
        val validate = start<ValiDataPhoneActivity>(Intent().putExtra("title", "修改登录密码"))
        validate.findViewById<View>(R.id.activity_next_btn).performClick()
        val modifyIntent = nextStarted(validate)!!
        assertEquals(ModifyPwdActivity::class.java.name, modifyIntent.component!!.className)
        val modify = Robolectric.buildActivity(ModifyPwdActivity::class.java, modifyIntent).setup().get()
        modify.findViewById<View>(R.id.cansee_0).performClick()
        // HideReturnsTransformationMethod shows the typed characters, so this proves the eye
        // toggle switched the field to plain text.
        assertTrue(modify.findViewById<EditText>(R.id.validata_code_text).transformationMethod is HideReturnsTransformationMethod)
        modify.findViewById<View>(R.id.activity_next_btn).performClick()
        val success = Robolectric.buildActivity(ModifySuccessActivity::class.java, nextStarted(modify)).setup().get()
        assertEquals("修改成功", success.findViewById<TextView>(R.id.success_msg).text.toString())
    }

    @Test
    fun inputRefusesEmptyTextThenPostsItWithTheTitle() {
        // Registered before the screen starts, so nothing posted during the test is missed.
        val seen = Seen().also { EventBus.getDefault().register(it) }
        try {
            val input = start<InputActivity>(Intent().putExtra("title", "修改姓名"))
            input.findViewById<View>(R.id.btn_commit).performClick()
            // The empty tap must only toast: the exact list checked after the second tap proves it
            // posted nothing.
            assertEquals("请输入内容！", lastToast())
            input.findViewById<EditText>(R.id.activity_common_input_text).setText("李雷")
            input.findViewById<View>(R.id.btn_commit).performClick()
            assertEquals(listOf(Event.CommitStr("李雷", "修改姓名")), seen.events)
            assertTrue(input.isFinishing)
        } finally {
            EventBus.getDefault().unregister(seen)
        }
    }

    @Test
    fun qiniuUploadStoresTheFileOnTheStandInAndReportsProgress() {
        val server = Backend.server
        val seen = Seen().also { EventBus.getDefault().register(it) }
        try {
            // 3000 bytes counting up; toByte wraps past 127, so the file repeats all 256 byte
            // values.
            val file = File.createTempFile("avatar", ".png").apply { writeBytes(ByteArray(3000) { it.toByte() }) }
            // The deadline is in epoch seconds, one hour (3600 s) from now.
            val policy = """{"scope":"avatars","deadline":${System.currentTimeMillis() / 1000 + 3600}}"""
            // The token has the three colon-separated parts of a Qiniu upload token, and its last
            // part is the base64url-encoded policy.
            val token = "ak:sign:" + Base64.getUrlEncoder().encodeToString(policy.toByteArray())
            QiNiuUpLoadUtil.upload(token, file, "avatar_1.png")
            // Only the final progress event, 1.0 for this key, ends the wait; events with smaller
            // fractions may come first.
            waitUntil(20) { Event.UpLoadProGress(1.0, "avatar_1.png") in seen.events }
            // The server keeps the upload under files/ with the key passed to upload, so reading
            // it back proves the whole body arrived.
            assertArrayEquals(file.readBytes(), URL(server.baseUrl() + "files/avatar_1.png").readBytes())
        } finally {
            EventBus.getDefault().unregister(seen)
        }
    }
}
