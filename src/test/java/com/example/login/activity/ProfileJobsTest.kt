/*
 * Drives the profile and phone screens under Robolectric against the shared test backend, reaching
 * dialogs and wheel pickers through two view-tree helpers. Most tests log a fresh account in
 * through loginAs first. Chained screens are built from the intents the previous screen recorded,
 * read with nextStartedActivity, which removes each intent as it is read. Inside offline every
 * request is expected to end in the connection-failure message, and ShadowToast is reset between
 * steps so that each wait needs a new toast.
 */
package com.example.login.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.example.common.MyApplication
import com.lljjcoder.citypickerview.widget.wheel.WheelView
import com.example.login.R
import com.example.support.Backend
import com.example.support.lastToast
import com.example.support.textsOf
import com.example.support.offline
import com.example.support.pickPicture
import com.example.support.loginAs
import com.example.support.resetApp
import com.example.support.shownDialog
import com.example.support.waitUntil
import com.alibaba.android.arouter.launcher.ARouter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit
import org.robolectric.Shadows.shadowOf

/** Completing and editing the profile, one-field input, customer service, changing the phone, the older screens. */
@RunWith(RobolectricTestRunner::class)
class ProfileJobsTest {
    /**
     * One backend for all tests; each test uses its own phone number.
     */
    private val server = Backend.server

    @Before
    fun setUp() {
        resetApp()
        MyApplication.clearToken()
    }

    /**
     * Logs in with the given phone and abc123, then opens CompleteActivity with the returned token
     * and an empty phoneNumber extra; the account must already exist.
     */
    private fun complete(phone: String): CompleteActivity {
        val token = loginAs(phone, "abc123")
        val intent = Intent().putExtras(Bundle().apply { putString("token", token); putString("phoneNumber", "") })
        return Robolectric.buildActivity(CompleteActivity::class.java, intent).setup().get()
    }

    /**
     * Depth-first search for a TextView whose text equals the given one exactly; any stops at the
     * first match, so only one view is clicked, and false means none matched. The click's own
     * return value is dropped, so a matching view counts even if it has no listener.
     */
    private fun clickText(view: View, text: String): Boolean = when {
        view is TextView && view.text.toString() == text -> view.performClick().let { true }
        view is ViewGroup -> (0 until view.childCount).any { clickText(view.getChildAt(it), text) }
        else -> false
    }

    /**
     * Collects every WheelView below the view in depth-first order; an empty list means the tree
     * holds none.
     */
    private fun wheels(view: View): List<WheelView> = when (view) {
        is WheelView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { wheels(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun completingTheProfileSavesTheNameForTheMainScreen() {
        server.addAccount("13900000301", "abc123")
        val screen = complete("13900000301")
        // Opens the area picker as a dialog; setting its first wheel to item 0 and confirming must
        // fill an area text ending in 东城区.
        screen.findViewById<View>(R.id.select_area).performClick()
        val picker = shownDialog()!!.window!!.decorView
        wheels(picker).first().currentItem = 0
        clickText(picker, "确定")
        assertTrue(screen.findViewById<TextView>(R.id.area).text.endsWith("东城区"))
        screen.findViewById<View>(R.id.select_school).performClick()
        // The school and grade dialogs appear only after their lists load, so the test waits for
        // okbtn before accepting the default choice.
        waitUntil { shownDialog()?.findViewById<View>(R.id.okbtn) != null }
        shownDialog()!!.findViewById<View>(R.id.okbtn).performClick()
        screen.findViewById<View>(R.id.selct_grade).performClick()
        waitUntil { shownDialog()?.findViewById<View>(R.id.okbtn) != null }
        shownDialog()!!.findViewById<View>(R.id.okbtn).performClick()
        // On this screen hint_text holds the student's name.
        screen.findViewById<TextView>(R.id.hint_text).text = "王小明"
        screen.findViewById<TextView>(R.id.et_phone_number).text = "13900000301"
        screen.findViewById<TextView>(R.id.btn_commit).performClick()
        // Success shows as the name saved under student_name, which the main screen reads.
        waitUntil { SPUtils.getInstance().getString("student_name") == "王小明" }
    }

    @Test
    fun profileRulesAskForAreaGradeAndAValidPhone() {
        server.addAccount("13900000302", "abc123")
        val screen = complete("13900000302")
        // Each rule is checked on click before any request: a school needs an area, a class needs
        // a grade, and 1234 is not a valid phone number.
        screen.findViewById<View>(R.id.select_school).performClick()
        assertEquals("请先选择地区", lastToast())
        screen.findViewById<View>(R.id.select_class).performClick()
        assertEquals("请先选择年级", lastToast())
        screen.findViewById<TextView>(R.id.et_phone_number).text = "1234"
        screen.findViewById<TextView>(R.id.btn_commit).performClick()
        assertEquals("手机号格式不正确", lastToast())
    }

    @Test
    fun commonInputRefusesEmptyTextAndHandsBackTheText() {
        // Empty content is refused with a toast; once text is entered, commit finishes the
        // activity.
        val intent = Intent().putExtra("title", "修改姓名").putExtra("hint", "请输入姓名").putExtra("content", "")
        val input = Robolectric.buildActivity(CommonInputActivity::class.java, intent).setup().get()
        input.findViewById<TextView>(R.id.btn_commit).performClick()
        assertEquals("请输入内容！", lastToast())
        input.findViewById<TextView>(R.id.activity_common_input_text).text = "李雷"
        input.findViewById<TextView>(R.id.btn_commit).performClick()
        assertTrue(input.isFinishing)
    }

    @Test
    fun customerServiceShowsItsShareText() {
        loginAs("13800000001")
        val service = Robolectric.buildActivity(ConnectServiceActivity::class.java).setup().get()
        // The service text loads after start, so the test waits for it to become non-empty.
        val text = service.findViewById<TextView>(R.id.service_phone)
        waitUntil { text.text.isNotEmpty() }
    }

    @Test
    fun changingThePhoneVerifiesTheOldOneThenBindsTheNewOne() {
        server.addAccount("13900000303", "abc123")
        val profile = complete("13900000303")
        // The profile's phone row is filled from the backend, and only then does set_mobile_phone
        // pass the phone on.
        waitUntil { profile.findViewById<TextView>(R.id.phone_num).text.isNotEmpty() }
        profile.findViewById<View>(R.id.set_mobile_phone).performClick()
        val fromProfile = shadowOf(profile).nextStartedActivity
        assertEquals("13900000303", fromProfile.getStringExtra("phone"))
        // Each next screen is built from the intent its predecessor recorded: ChangePhoneActivity,
        // then ValidatePhoneActivity, then BindNewPhoneActivity.
        val change = Robolectric.buildActivity(ChangePhoneActivity::class.java, fromProfile).setup().get()
        change.findViewById<android.view.View>(R.id.activity_change_phone).performClick()
        val validate = Robolectric.buildActivity(ValidatePhoneActivity::class.java,
            shadowOf(change).nextStartedActivity).setup().get()
        // An empty code is refused before any request.
        validate.findViewById<TextView>(R.id.next_btn).performClick()
        assertEquals("短信验证码不能为空", lastToast())
        validate.findViewById<TextView>(R.id.password_open_eye).performClick()
        waitUntil { lastToast() == "获取验证码成功" }
        val oldCode = server.lastSmsCode("13900000303")
        // The same wrong-code choice as in the login tests: 111111 if the real code is 000000,
        // otherwise 000000.
        validate.findViewById<TextView>(R.id.et_input_password).text = if (oldCode == "000000") "111111" else "000000"
        validate.findViewById<TextView>(R.id.next_btn).performClick()
        waitUntil { lastToast() != "获取验证码成功" }
        validate.findViewById<TextView>(R.id.et_input_password).text = oldCode
        validate.findViewById<TextView>(R.id.next_btn).performClick()
        // Only the correct code for the old phone moves on to binding the new number.
        waitUntil { shadowOf(validate).peekNextStartedActivity() != null }

        val bind = Robolectric.buildActivity(BindNewPhoneActivity::class.java,
            shadowOf(validate).nextStartedActivity).setup().get()
        bind.findViewById<TextView>(R.id.et_input_phone).text = "13900000304"
        bind.findViewById<TextView>(R.id.password_open_eye).performClick()
        // Waits until the backend has sent a code to the new number before reading it.
        waitUntil { server.lastSmsCode("13900000304") != null }
        bind.findViewById<TextView>(R.id.et_input_password).text = server.lastSmsCode("13900000304")
        bind.findViewById<TextView>(R.id.next_btn).performClick()
        waitUntil { lastToast() == "更换成功！" }
        // After binding, the flow returns to ChangePhoneActivity.
        val back = shadowOf(bind).nextStartedActivity
        assertEquals(ChangePhoneActivity::class.java.name, back.component!!.className)
    }

    @Test
    fun editingThePersonalInformationSavesItAndEndsEditMode() {
        server.addAccount("13900000305", "abc123")
        loginAs("13900000305", "abc123")
        // ARouter starts UserInfoActivity by path from the application context, so its intent is
        // read from the application's shadow.
        ARouter.getInstance().build("/login/UserInfoActivity").navigation()
        val info = Robolectric.buildActivity(UserInfoActivity::class.java,
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup().get()
        waitUntil { info.findViewById<TextView>(R.id.phone_num).text.toString() == "13900000305" }
        info.findViewById<View>(R.id.my_name_layout).performClick()
        // Outside edit mode the name row opens nothing.
        assertNull(shadowOf(info).peekNextStartedActivity())
        val button = info.findViewById<TextView>(R.id.btn_commit)
        // The first click enters edit mode and relabels the button 保存信息.
        button.performClick()
        assertEquals("保存信息", button.text.toString())
        info.findViewById<View>(R.id.my_name_layout).performClick()
        val input = Robolectric.buildActivity(CommonInputActivity::class.java,
            shadowOf(info).nextStartedActivity).setup().get()
        input.findViewById<TextView>(R.id.activity_common_input_text).text = "韩梅梅"
        input.findViewById<TextView>(R.id.btn_commit).performClick()
        // The test delivers no activity result itself, yet the new name must already show on the
        // profile once the input screen commits.
        assertEquals("韩梅梅", info.findViewById<TextView>(R.id.hint_text).text.toString())
        button.performClick()
        // The second click saves, stores the name under student_name and relabels the button 编辑信息.
        waitUntil { SPUtils.getInstance().getString("student_name") == "韩梅梅" }
        assertEquals("编辑信息", button.text.toString())
    }

    @Test
    fun olderPhoneScreensOpenCountDownAndRefuseAnEmptyPassword() {
        // Only checks that an empty commit on PhonePasswordActivity does not crash.
        Robolectric.buildActivity(PhonePasswordActivity::class.java).setup().get()
            .findViewById<View>(R.id.rb_login_commit).performClick()
        val code = Robolectric.buildActivity(CodeActivity::class.java,
            Intent().putExtra("phone", "13800000001")).setup().get()
        val time = code.findViewById<TextView>(R.id.tv_time)
        // CodeActivity's countdown starts at 60 seconds and loses one per second of main-looper
        // time.
        assertEquals("剩余时间60S", time.text.toString())
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals("剩余时间59S", time.text.toString())
        val password = Robolectric.buildActivity(NewePasswordActivity::class.java).setup().get()
        password.findViewById<View>(R.id.rb_login_commit).performClick()
        assertEquals("密码不能为空", lastToast())
    }

    @Test
    fun withoutTheProfileThePhoneRowsOpenAndAFailedSubmitClosesItsWaitDialog() = offline {
        // Token t with an empty phone number; every request fails, so no profile is loaded.
        val screen = Robolectric.buildActivity(CompleteActivity::class.java,
            Intent().putExtra("token", "t").putExtra("phoneNumber", "")).setup().get()
        // Without a profile the phone row still opens ChangePhoneActivity.
        screen.findViewById<View>(R.id.set_mobile_phone).performClick()
        assertEquals(ChangePhoneActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        screen.findViewById<TextView>(R.id.et_phone_number).text = "13900000306"
        screen.findViewById<TextView>(R.id.btn_commit).performClick()
        // The failed submit leaves a dialog whose only texts are ✕ and the failure message;
        // exactly one dialog still showing means the wait dialog was closed.
        waitUntil { shownDialog()?.let { textsOf(it.window!!.decorView) } == listOf("\u2715", "网络连接失败") }
        assertEquals(1, ShadowDialog.getShownDialogs().count { it.isShowing })

        val info = Robolectric.buildActivity(UserInfoActivity::class.java).setup().get()
        // The button first enters edit mode, and in that state the phone row opens
        // BindNewPhoneActivity.
        info.findViewById<TextView>(R.id.btn_commit).performClick()
        info.findViewById<View>(R.id.set_mobile_phone).performClick()
        assertEquals(BindNewPhoneActivity::class.java.name, shadowOf(info).nextStartedActivity.component!!.className)
        // a picture picked without cropping is shown from its own path
        info.findViewById<View>(R.id.up_load_img).performClick()
        pickPicture(info)

        val validate = Robolectric.buildActivity(ValidatePhoneActivity::class.java,
            Intent().putExtra("phone", "13900000306")).setup().get()
        // The code is filled so the request is really sent and fails.
        validate.findViewById<TextView>(R.id.et_input_password).text = "123456"
        validate.findViewById<TextView>(R.id.next_btn).performClick()
        waitUntil { lastToast() == "网络连接失败" }
        // Clearing the toasts makes the next wait need a fresh failure toast instead of matching
        // the previous one.
        ShadowToast.reset()
        val bind = Robolectric.buildActivity(BindNewPhoneActivity::class.java,
            Intent().putExtra("phone", "13900000306")).setup().get()
        bind.findViewById<TextView>(R.id.et_input_phone).text = "13900000307"
        bind.findViewById<TextView>(R.id.et_input_password).text = "123456"
        bind.findViewById<TextView>(R.id.next_btn).performClick()
        waitUntil { lastToast() == "网络连接失败" }
    }

    @Test
    fun savingTheServiceCardWithoutStorageShowsItsButtonAgain() {
        loginAs("13800000001")
        val service = Robolectric.buildActivity(ConnectServiceActivity::class.java).setup().get()
        // Hiding the button first lets the test see that the denial path makes it visible again.
        service.findViewById<View>(R.id.share_code).visibility = View.INVISIBLE
        // Calls the permission callback directly, with nothing granted and storage denied.
        ConnectServiceResultCallback(service).onResult(false, emptyList(), listOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE))
        assertEquals("请同意相关权限！", lastToast())
        assertEquals(View.VISIBLE, service.findViewById<View>(R.id.share_code).visibility)
        // The denial shows a toast and no dialog.
        assertNull(shownDialog())
    }
}
