/*
 * Robolectric tests of the settings, account and customer-service screens, run as a logged-in
 * student who has a separate phone number in each test. Screens are chained: the next activity is
 * built from the intent the previous one started, read with next or from the application's shadow.
 * The tests check the backend as well as the views. loginCode posts a password login straight over
 * HttpURLConnection to see which password is accepted, and server.feedbackTexts reads the stored
 * feedback. Steps wrapped in offline expect the screen to report the failed request and stay open.
 */
package com.example.open_main.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.example.login.activity.LoginActivity
import com.example.main.R
import com.example.support.Backend
import com.example.support.lastToast
import com.example.support.offline
import com.example.support.pickPicture
import com.example.support.shownDialog
import com.example.support.textsOf
import com.example.support.rowsOf
import com.example.support.waitUntil
import com.google.gson.JsonParser
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Settings, account management and customer service. */
@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {
    private val server = Backend.server
    private val app = RuntimeEnvironment.getApplication()

    /**
     * With no intent it targets type; a given intent is used as it is, so the screen receives the
     * caller's extras.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent ?: Intent(app, type)).setup().get()

    /** The settings screen, reached from the my tab's row. */
    private fun settings(phone: String): SettingsActivity {
        // Reaches the settings screen the way a user does: main screen, my tab, then the settings
        // row. The wait is needed because requireView throws while the fragment's view is still
        // null.
        loginStudent(phone)
        val main = open(MainActivity::class.java)
        main.findViewById<View>(R.id.my_btn).performClick()
        waitUntil { main.currentFragment.view != null }
        main.currentFragment.requireView().findViewById<View>(R.id.tv_settings).performClick()
        return open(SettingsActivity::class.java, shadowOf(main).nextStartedActivity)
    }

    /**
     * nextStartedActivity removes the intent from the shadow's queue, so each call returns the
     * next one not yet read.
     */
    private fun next(from: Activity): Intent = shadowOf(from).nextStartedActivity

    /** The code the server answers a password login with. */
    private fun loginCode(phone: String, password: String): Int {
        // Goes around the app's screens so a test can tell which password the server now accepts.
        val connection = URL(server.baseUrl() + "sso/student/accountLogin").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        // The values are not URL-encoded, which suits the digits and letters used here.
        connection.outputStream.use { it.write("telephone=$phone&password=$password".toByteArray()) }
        // Returns the JSON "code" field, which the tests treat as accepted when it is 200.
        // getInputStream throws for an HTTP error status, so such a response fails the test.
        return JsonParser.parseString(connection.inputStream.reader().readText()).asJsonObject.get("code").asInt
    }

    /**
     * Collects matches depth-first in child order. A matching view is returned without searching
     * inside it.
     */
    private fun <T : View> find(root: View, type: Class<T>): List<T> = when {
        type.isInstance(root) -> listOf(type.cast(root)!!)
        root is ViewGroup -> (0 until root.childCount).flatMap { find(root.getChildAt(it), type) }
        else -> emptyList()
    }

    @Test
    fun settingsShowPhoneVersionCacheAndOpenEachRow() {
        val page = settings("13900006001")
        waitUntil { page.findViewById<TextView>(R.id.student_phone_code).text.toString() == "13900006001" }
        assertEquals("1.0", page.findViewById<TextView>(R.id.current_version).text.toString())
        // The cache size is shown with a K suffix; clearingTheCacheEmptiesItsFolders checks its
        // number.
        assertTrue(page.findViewById<TextView>(R.id.total_size).text.endsWith("K"))
        val rows = mapOf(R.id.ll_change_password to ChangePwdActivity::class.java, R.id.ll_feedback to FeedbackActivity::class.java,
            R.id.ll_about_us to AboutUsActivity::class.java, R.id.ll_change_phone to com.example.login.activity.ChangePhoneActivity::class.java)
        for ((row, screen) in rows) {
            page.findViewById<View>(row).performClick()
            // These rows' starts are read from the application's queue, which is shared by all
            // activities.
            assertEquals(screen.name, shadowOf(app).nextStartedActivity.component!!.className)
        }
        // Storage permissions are granted before the focus row is tapped, and its start is waited
        // for rather than read at once.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        page.findViewById<View>(R.id.ll_focus_us).performClick()
        waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(FocusUsActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun passwordChangesOnlyWithTheRightOldOneAndMatchingNewOnes() {
        val phone = "13900006002"
        val page = settings(phone)
        page.findViewById<View>(R.id.ll_change_password).performClick()
        val change = open(ChangePwdActivity::class.java, next(page))
        // Fills all three fields and taps the submit button, whose id is tv_log_out here.
        fun submit(old: String, new: String, again: String) {
            change.findViewById<EditText>(R.id.old_pwd_text).setText(old)
            change.findViewById<EditText>(R.id.new_pwd_text).setText(new)
            change.findViewById<EditText>(R.id.confirm_pwd_text).setText(again)
            change.findViewById<View>(R.id.tv_log_out).performClick()
        }
        // Order matters: each failing case sets all three fields again, so only the field under
        // test differs from a valid submit.
        submit("", "new123", "new123")
        assertEquals("旧密码不能为空！", lastToast())
        submit("abc123", "new123", "new124")
        assertEquals("两次输入的新密码不一致！", lastToast())
        submit("wrong1", "new123", "new123")
        // A refusal by the server leaves no state to wait on, so a fixed pause comes before the
        // check that the screen stayed open.
        Thread.sleep(500)
        waitUntil { true }
        assertFalse(change.isFinishing)
        // After the refused attempt the old password must still log in.
        assertEquals(200, loginCode(phone, "abc123"))
        submit("abc123", "new123", "new123")
        waitUntil { change.isFinishing }
        assertEquals("修改成功", lastToast())
        assertEquals(200, loginCode(phone, "new123"))
        // Once the change is accepted, only the new password logs in.
        assertTrue(loginCode(phone, "abc123") != 200)
    }

    @Test
    fun aPasswordChangeThatCannotReachTheServerSaysSo() {
        val page = settings("13900032008")
        page.findViewById<View>(R.id.ll_change_password).performClick()
        offline {
            // The change screen is built inside offline, so its request cannot reach the server.
            val change = open(ChangePwdActivity::class.java, next(page))
            change.findViewById<EditText>(R.id.old_pwd_text).setText("abc123")
            change.findViewById<EditText>(R.id.new_pwd_text).setText("new123")
            change.findViewById<EditText>(R.id.confirm_pwd_text).setText("new123")
            change.findViewById<View>(R.id.tv_log_out).performClick()
            waitUntil { lastToast() == "网络连接失败" }
            assertFalse(change.isFinishing)
        }
    }

    @Test
    fun engineChoiceIsSavedOnTheServerAndStored() {
        val page = settings("13900006003")
        waitUntil { page.findViewById<TextView>(R.id.tv_engine).text.isNotEmpty() }
        page.findViewById<View>(R.id.ll_set_engine).performClick()
        val root = page.window.decorView
        // single fails unless the dialog holds exactly one NumberPicker. Choosing 2 gives the
        // label "2号引擎" but stores 3 under ENGINE_TYPE.
        find(root, NumberPicker::class.java).single().value = 2
        find(root, TextView::class.java).first { it.text == "确定" }.performClick()
        waitUntil { page.findViewById<TextView>(R.id.tv_engine).text.toString() == "2号引擎" }
        assertEquals(3, SPUtils.getInstance().getInt("ENGINE_TYPE"))
        assertEquals("切换成功", lastToast())
    }

    @Test
    fun clearingTheCacheEmptiesItsFolders() {
        loginStudent("13900006004")
        File(app.cacheDir, "pictures").mkdirs()
        // 300 × 1024 bytes is shown as "300K", so the size is counted in units of 1024 bytes.
        File(app.cacheDir, "pictures/a.bin").writeBytes(ByteArray(300 * 1024))
        // Opened directly, after the file is written, so the size shown includes it.
        val page = open(SettingsActivity::class.java)
        assertEquals("300K", page.findViewById<TextView>(R.id.total_size).text.toString())
        page.findViewById<View>(R.id.ll_clear_cache).performClick()
        assertEquals("0K", page.findViewById<TextView>(R.id.total_size).text.toString())
        // Counts files anywhere under cacheDir, not only in the pictures folder.
        assertEquals(0, app.cacheDir.walkTopDown().count { it.isFile })
    }

    @Test
    fun feedbackIsSentWithItsPicture() {
        val page = settings("13900006005")
        page.findViewById<View>(R.id.ll_feedback).performClick()
        val feedback = open(FeedbackActivity::class.java, next(page))
        feedback.findViewById<View>(R.id.iv_camera).performClick()
        pickPicture(feedback)
        // The picture must be uploaded and have its URL before commit, or the feedback would be
        // sent without it.
        waitUntil { feedback.imageUrl.isNotEmpty() }
        feedback.findViewById<EditText>(R.id.et_content).setText("单词发音太快")
        // The counter shows the six characters typed against the 200-character limit.
        assertEquals("6/200", feedback.findViewById<TextView>(R.id.tv_content_length).text.toString())
        feedback.findViewById<View>(R.id.tv_commit).performClick()
        waitUntil { feedback.isFinishing }
        assertEquals("单词发音太快", server.feedbackTexts().last())
    }

    @Test
    fun feedbackThatCannotBeSentSaysSoAndStays() {
        loginStudent("13900006011")
        offline {
            val feedback = open(FeedbackActivity::class.java)
            feedback.findViewById<EditText>(R.id.et_content).setText("单词发音太快")
            feedback.findViewById<View>(R.id.tv_commit).performClick()
            waitUntil { shownDialog()?.let { "网络连接失败" in textsOf(it.window!!.decorView) } == true }
            // The check is only that no submitting dialog is still showing once the error dialog
            // appears.
            assertTrue(org.robolectric.shadows.ShadowDialog.getShownDialogs().none { it.isShowing && "正在提交" in textsOf(it.window!!.decorView) })
            assertFalse(feedback.isFinishing)
        }
    }

    @Test
    fun emptyFeedbackIsNotStored() {
        loginStudent("13900006006")
        // The feedback count is taken before the tap, so feedback stored by other tests does not
        // matter.
        val before = server.feedbackTexts().size
        val feedback = open(FeedbackActivity::class.java)
        feedback.findViewById<View>(R.id.tv_commit).performClick()
        waitUntil { lastToast() == "请填写反馈内容或上传图片" }
        // The app's own handling of the refusal comes after NetworkManager's toast of it.
        Thread.sleep(300)
        waitUntil { true }
        assertFalse(feedback.isFinishing)
        // An unchanged count means the empty submission stored nothing on the server.
        assertEquals(before, server.feedbackTexts().size)
    }

    @Test
    fun loggingOffClosesTheAccount() {
        val phone = "13900006007"
        val page = settings(phone)
        page.findViewById<View>(R.id.ll_about_us).performClick()
        val about = open(AboutUsActivity::class.java, next(page))
        about.findViewById<View>(R.id.zhuxiao_btn).performClick()
        // The log-off path runs about, then rules, then confirm; each screen is built from the
        // intent of the one before.
        val rules = open(LogOffActivity::class.java, next(about))
        rules.findViewById<View>(R.id.activity_next_btn).performClick()
        val confirm = open(LogOffConfirmActivity::class.java, next(rules))
        confirm.findViewById<View>(R.id.activity_next_btn).performClick()
        // The reason is checked before the statement, so each empty field gets its own toast in
        // turn.
        assertEquals("注销原因不能为空！", lastToast())
        confirm.findViewById<EditText>(R.id.cancelReason).setText("不再使用")
        confirm.findViewById<View>(R.id.activity_next_btn).performClick()
        assertEquals("注销声明不能为空！", lastToast())
        confirm.findViewById<EditText>(R.id.cancelStatement).setText("本人自愿注销")
        confirm.findViewById<View>(R.id.activity_next_btn).performClick()
        // A cleared token means the account was closed; login with the old password must then
        // fail.
        waitUntil { SPUtils.getInstance().getString("token").isEmpty() }
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(loginCode(phone, "abc123") != 200)
    }

    @Test
    fun loggingOutClearsTheTokenAndLeavesOnlyTheLoginScreen() {
        val page = settings("13900006010")
        page.findViewById<View>(R.id.tv_log_out).performClick()
        // Runs the main looper so the confirmation dialog is showing before its button is fetched.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        (shownDialog() as android.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { page.isFinishing }
        assertEquals("", SPUtils.getInstance().getString("token"))
        // Every activity left must be finishing, with only the login screen started.
        assertTrue(com.blankj.utilcode.util.ActivityUtils.getActivityList().all { it.isFinishing })
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun customerServiceGreetsAndAnswersTypedOrTappedQuestions() {
        loginStudent("13900006009")
        val chat = open(CustomerServiceAgentActivity::class.java)
        val list = chat.findViewById<RecyclerView>(R.id.recycler_view)
        // The greeting is the single row at first.
        waitUntil { rowsOf(list) == 1 }
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        assertTrue(textsOf(list).contains("您好，我是学习小助手，请问有什么可以帮您？"))
        find(list, TextView::class.java).first { it.text == "如何加入班级" }.performClick()
        // A tapped suggestion adds two rows, the question and its answer, so three rows means the
        // answer arrived.
        waitUntil { rowsOf(list) == 3 }
        val input = chat.findViewById<EditText>(R.id.user_input)
        input.setText("天气")
        input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEND)
        // A typed question sent with IME_ACTION_SEND adds two more rows.
        waitUntil { rowsOf(list) == 5 }
        // Laid out taller again so all five rows are bound before their texts are read.
        list.measure(0, 0); list.layout(0, 0, 1000, 4000)
        val texts = textsOf(list)
        assertTrue(texts.any { it.contains("班级号和老师手机号") })
        assertTrue(texts.contains("天气"))
        assertTrue(texts.contains("暂时没有找到相关答案，请联系人工客服。"))
    }
}
