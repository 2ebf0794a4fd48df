/*
 * Exercises the exam screens against Backend.server: the exam tab, an exam's stage list and info
 * page, signing up for a free or a paid stage, saving and then editing sign-up data, the success
 * page, the pass list and the result page. stages() opens the stage list with the extras a tab row
 * sends and waits for rows. fill() drives the sign-up pickers in a fixed order: area, then school,
 * grade and class. wheels() and textViewWithText() search a dialog's view tree for its controls.
 * Sign-ups and orders are stored on the server, so a screen opened later, such as stages() again
 * or the pass list, shows what earlier steps left there.
 */
package com.example.open_main.activity

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.example.common.util.Event
import com.example.common.view.ClearEditText
import com.example.main.R
import com.example.support.Backend
import com.example.support.clickRow
import com.example.support.lastToast
import com.example.support.nextStarted
import com.example.support.pickPicture
import com.example.support.shownDialog
import com.example.support.textsOf
import com.example.support.rowsOf
import com.example.support.waitUntil
import com.lljjcoder.citypickerview.widget.wheel.WheelView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The exam tab, an exam's stages, signing up, the success page, pass list and result page. */
@RunWith(RobolectricTestRunner::class)
class ExamJobsTest {
    /**
     * The server's baseUrl() is used to check uploaded picture URLs, and lastOrderNo() to check
     * whether a sign-up created an order for a phone number.
     */
    private val server = Backend.server

    /**
     * Counts ReFreshExamList posts. The test registers and unregisters it on the default bus
     * itself; the finally block in successPageRefreshesTheExamList keeps a failed assertion from
     * leaving it registered.
     */
    class ExamListRefreshes {
        var count = 0

        @Subscribe
        fun on(event: Event.ReFreshExamList) {
            count++
        }
    }

    /**
     * Collects WheelViews depth-first in child order. fill() destructures the first three as
     * province, middle and district, so the picker's layout order decides which wheel gets which
     * role.
     */
    private fun wheels(view: View): List<WheelView> = when (view) {
        is WheelView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { wheels(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The stages screen of exam [examinationId], as the exam tab's row starts it. */
    private fun stages(examinationId: Long, infoStatus: Int = 1): ExamListActivity {
        // examinationId travels as a String (the tab's own intent gives "1" to getStringExtra),
        // while stage and infoStatus are Ints. examDataSavedThenModified passes infoStatus 2 once
        // sign-up data has been saved.
        val intent = Intent().putExtra("examinationId", examinationId.toString()).putExtra("stage", 2)
            .putExtra("infoStatus", infoStatus).putExtra("examinationTitle", "比赛").putExtra("examinationCompetitionDetail", "")
        val list = Robolectric.buildActivity(ExamListActivity::class.java, intent).setup().get()
        // Waits for at least one stage row, so callers can click row 0 right away.
        waitUntil { rowsOf(list.findViewById<RecyclerView>(R.id.exam_list)) > 0 }
        return list
    }

    /** Fills the sign-up screen: name, area (北京市 海淀区), then school, grade and class from their pickers. */
    private fun fill(signUp: ExamSignUpActivity, name: String) {
        signUp.findViewById<ClearEditText>(R.id.hint_text).setText(name)
        signUp.findViewById<View>(R.id.select_area).performClick()
        // A dialog with fewer than three wheels makes the destructuring throw; any extra wheels
        // are ignored, and the middle wheel keeps its position.
        val (province, _, district) = wheels(shownDialog()!!.window!!.decorView)
        province.currentItem = 0
        // Province 0 with district 2 gives the area text that signUpForAFreeStageNeedsNoOrder
        // checks as 北京市--海淀区.
        district.currentItem = 2
        textViewWithText(shownDialog()!!.window!!.decorView, "确定").performClick()
        // The order matters. schoolNeedsAnAreaAndClassNeedsAGrade shows that the school picker
        // refuses to open before an area is set, and the class picker refuses before a grade is
        // set.
        for (row in listOf(R.id.select_school, R.id.selct_grade, R.id.select_class)) {
            // The wait compares by identity. An earlier dialog that shownDialog() still returns
            // does not count, so okbtn is pressed only on the picker opened for this row.
            val before = shownDialog()
            signUp.findViewById<View>(row).performClick()
            waitUntil { shownDialog() != null && shownDialog() !== before }
            shownDialog()!!.findViewById<TextView>(R.id.okbtn).performClick()
        }
    }

    /**
     * Every child is searched, because map does not stop at the first match. A subtree with no
     * match throws, runCatching turns that into null, and the first non-null result is kept. If no
     * child matches, first() throws NoSuchElementException, and the parent call in turn treats
     * that subtree as empty.
     */
    private fun textViewWithText(view: View, text: String): View = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).map { runCatching { textViewWithText(view.getChildAt(it), text) }.getOrNull() }.first { it != null }!!
        else -> throw NoSuchElementException(text)
    }

    @Test
    fun examTabListsExamsAndOpensTheirStagesAndDetail() {
        loginStudent("13900001201")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<RadioButton>(R.id.exam_btn).performClick()
        // The tab's fragment view is created after the click, so the list may not exist yet.
        waitUntil { main.findViewById<RecyclerView>(R.id.exam_list) != null }
        val exams = main.findViewById<RecyclerView>(R.id.exam_list)
        waitUntil { rowsOf(exams) == 2 }
        assertTrue(textsOf(exams).contains("英语风采大赛"))
        clickRow(exams, 0)
        val intent = nextStarted(main)!!
        // Row 0 of the tab starts the stage list for exam "1", passed as a String extra.
        assertEquals("1", intent.getStringExtra("examinationId"))

        val list = Robolectric.buildActivity(ExamListActivity::class.java, intent).setup().get()
        waitUntil { rowsOf(list.findViewById<RecyclerView>(R.id.exam_list)) == 2 }
        // On the stage list opened from the tab, this button shows the label for viewing personal
        // info.
        assertEquals("查看个人信息", list.findViewById<TextView>(R.id.complate_exam_info).text.toString())
        assertTrue(textsOf(list.findViewById(R.id.exam_list)).containsAll(listOf("初赛", "复赛")))
        list.findViewById<View>(R.id.exam_analysis).performClick()
        // exam_analysis starts ExamInfoActivity; that screen is built straight from the started
        // intent.
        val info = Robolectric.buildActivity(ExamInfoActivity::class.java, nextStarted(list)).setup().get()
        assertTrue(info.findViewById<TextView>(R.id.exam_info_detail).text.contains("英语口语比赛"))

        // ReFreshExamList (posted by a push of type 108 or a sign-up) reloads the tab.
        EventBus.getDefault().post(Event.ReFreshExamList())
        // After the post, the tab's list is expected to settle again at its two exams.
        waitUntil { rowsOf(exams) == 2 }
    }

    @Test
    fun aPictureLeftUncroppedIsUploaded() {
        loginStudent("13900032006")
        // Started without isSign, so the screen is in data-submitting mode.
        val signUp = Robolectric.buildActivity(ExamSignUpActivity::class.java, Intent().putExtra("examinationId", "1").putExtra("stage", 2)).setup().get()
        signUp.findViewById<View>(R.id.up_load_img).performClick()
        // The crop was skipped: only the picture's own path comes back.
        pickPicture(signUp)
        // httpPicUrl is private, so it is read by reflection. It is polled until it holds a URL
        // under the server's files/ path, which means the upload has returned.
        val avatar = ExamSignUpActivity::class.java.getDeclaredField("httpPicUrl").apply { isAccessible = true }
        waitUntil { (avatar.get(signUp) as String?)?.startsWith(server.baseUrl() + "files/") == true }
    }

    @Test
    fun signUpForAFreeStageNeedsNoOrder() {
        loginStudent("13900001202")
        val list = stages(1)
        clickRow(list.findViewById(R.id.exam_list), 0)
        val intent = nextStarted(list)!!
        // A stage row starts sign-up with isSign set to true.
        assertTrue(intent.getBooleanExtra("isSign", false))
        val signUp = Robolectric.buildActivity(ExamSignUpActivity::class.java, intent).setup().get()
        // A free stage shows no price in the button label, unlike the paid stage below.
        assertEquals("立即报名", signUp.findViewById<TextView>(R.id.btn_commit).text.toString())
        fill(signUp, "王小二")
        assertEquals("北京市--海淀区", signUp.findViewById<TextView>(R.id.area).text.toString())
        signUp.findViewById<View>(R.id.btn_commit).performClick()
        // nextStarted stays null until the sign-up call answers. The also-block asserts only once
        // an intent exists, and that first started screen must be SignUpSuccessActivity.
        waitUntil { nextStarted(signUp)?.also { next -> assertEquals(SignUpSuccessActivity::class.java.name, next.component!!.className) } != null }
        // A free stage creates no order for this phone number.
        assertNull(server.lastOrderNo("13900001202"))
    }

    @Test
    fun paidStageShowsThePayDialogAndItsOrderStaysUnpaid() {
        loginStudent("13900001203")
        val list = stages(2)
        clickRow(list.findViewById(R.id.exam_list), 0)
        val signUp = Robolectric.buildActivity(ExamSignUpActivity::class.java, nextStarted(list)).setup().get()
        // The label shows the price with one decimal, while the pay dialog below shows two
        // decimals (￥10.00).
        assertEquals("立即报名(￥10.0)", signUp.findViewById<TextView>(R.id.btn_commit).text.toString())
        fill(signUp, "李四")
        signUp.findViewById<View>(R.id.btn_commit).performClick()
        waitUntil { shownDialog()?.findViewById<TextView>(R.id.price_text) != null }
        assertEquals("￥10.00", shownDialog()!!.findViewById<TextView>(R.id.price_text).text.toString())
        // The order exists as soon as the pay dialog opens, before any payment.
        assertNotNull(server.lastOrderNo("13900001203"))
        shownDialog()!!.findViewById<View>(R.id.close_btn).performClick()

        // A fresh stage list reloads from the server, and the closed, unpaid order makes the last
        // row read 待支付.
        val again = stages(2)
        assertEquals("待支付", textsOf(again.findViewById(R.id.exam_list)).last())
    }

    @Test
    fun schoolNeedsAnAreaAndClassNeedsAGrade() {
        loginStudent("13900001204")
        val intent = Intent().putExtra("examinationId", "1").putExtra("stage", 2)
        val signUp = Robolectric.buildActivity(ExamSignUpActivity::class.java, intent).setup().get()
        // Without isSign, the commit button reads 提交资料, and the picker rules checked below apply.
        assertEquals("提交资料", signUp.findViewById<TextView>(R.id.btn_commit).text.toString())
        signUp.findViewById<View>(R.id.select_school).performClick()
        assertEquals("请先选择地区", lastToast())
        signUp.findViewById<View>(R.id.select_class).performClick()
        assertEquals("请先选择年级", lastToast())
    }

    @Test
    fun cameraPictureWithoutACropIsUploadedAsTheAvatar() {
        loginStudent("13900001207")
        val signUp = Robolectric.buildActivity(ExamSignUpActivity::class.java,
            Intent().putExtra("examinationId", "1").putExtra("stage", 2)).setup().get()
        signUp.findViewById<View>(R.id.up_load_img).performClick()
        // Takes the camera option in the picture dialog, instead of the gallery that the
        // single-argument call in aPictureLeftUncroppedIsUploaded takes.
        pickPicture(signUp, R.id.take_photo)
        val avatar = ExamSignUpActivity::class.java.getDeclaredField("httpPicUrl").apply { isAccessible = true }
        waitUntil { (avatar.get(signUp) as String?)?.contains("/files/") == true }
    }

    @Test
    fun examDataSavedThenModified() {
        loginStudent("13900001205")
        val first = Robolectric.buildActivity(ExamSignUpActivity::class.java,
            Intent().putExtra("examinationId", "1").putExtra("stage", 2)).setup().get()
        fill(first, "赵一")
        first.findViewById<View>(R.id.btn_commit).performClick()
        // In data-submitting mode, a successful save finishes the screen.
        waitUntil { first.isFinishing }

        val list = stages(1, infoStatus = 2)
        list.findViewById<View>(R.id.complate_exam_info).performClick()
        val intent = nextStarted(list)!!
        // isPerfectMsg opens sign-up in edit mode, which loads the saved data. The wait on
        // school_name makes sure that load has finished before the name is read.
        assertTrue(intent.getBooleanExtra("isPerfectMsg", false))
        val modify = Robolectric.buildActivity(ExamSignUpActivity::class.java, intent).setup().get()
        waitUntil { modify.findViewById<TextView>(R.id.school_name).text.isNotEmpty() }
        assertEquals("赵一", modify.findViewById<ClearEditText>(R.id.hint_text).text.toString())
        modify.findViewById<ClearEditText>(R.id.hint_text).setText("赵二")
        modify.findViewById<View>(R.id.btn_commit).performClick()
        waitUntil { modify.isFinishing }
        assertEquals("提交成功！", lastToast())

        // Reopening with the same intent loads the data again, so the edited name must have
        // reached the server.
        val reread = Robolectric.buildActivity(ExamSignUpActivity::class.java, intent).setup().get()
        waitUntil { reread.findViewById<ClearEditText>(R.id.hint_text).text.toString() == "赵二" }
    }

    @Test
    fun successPageRefreshesTheExamList() {
        val refreshes = ExamListRefreshes()
        EventBus.getDefault().register(refreshes)
        try {
            val success = Robolectric.buildActivity(SignUpSuccessActivity::class.java).setup().get()
            assertEquals("考试报名", success.findViewById<TextView>(R.id.titile).text.toString())
            success.findViewById<View>(R.id.enter_exam).performClick()
            // A default @Subscribe method runs in the posting thread, so the count is already 1
            // when performClick returns.
            assertEquals(1, refreshes.count)
            assertTrue(success.isFinishing)
        } finally {
            EventBus.getDefault().unregister(refreshes)
        }
    }

    @Test
    fun passListShowsTheStudentsOwnState() {
        loginStudent("13900001206")
        // The state is built directly on the server: the student's data for exam 1 is saved, and
        // stage detail 1 is signed up. This lets the pass list show the student's own row. The
        // student_id is the one that login stored.
        postForm("exam/matchStudent/save", "studentId=" + SPUtils.getInstance().getString("student_id") + "&examId=1&schoolId=3&realname=王小二")
        postForm("exam/examination/signUp", "stageDetailId=1")
        // Both extras are Strings here, as the result page also forwards stageDetailId ("1").
        val intent = Intent().putExtra("stageDetailId", "1").putExtra("examStatus", "2")
        val pass = Robolectric.buildActivity(ExamPassListActivity::class.java, intent).setup().get()
        waitUntil { pass.findViewById<TextView>(R.id.self_state).text.isNotEmpty() }
        assertEquals("已报名", pass.findViewById<TextView>(R.id.self_state).text.toString())
        assertEquals("王小二", pass.findViewById<TextView>(R.id.user_name_self).text.toString())
    }

    @Test
    fun resultPageOpensThePassList() {
        // Built without a login; only the title and the started intent are checked.
        val result = Robolectric.buildActivity(ExamResultActivity::class.java, Intent().putExtra("stageDetailId", "1").putExtra("examStatus", "2")).setup().get()
        assertEquals("考试结果", result.findViewById<TextView>(R.id.titile).text.toString())
        result.findViewById<View>(R.id.exam_analysis).performClick()
        // The pass list of the page's own stage: the screen that loads it (passListShowsTheStudentsOwnState).
        val pass = nextStarted(result)!!
        assertEquals(ExamPassListActivity::class.java.name, pass.component!!.className)
        // The stage id is forwarded unchanged as a String.
        assertEquals("1", pass.getStringExtra("stageDetailId"))
    }
}
