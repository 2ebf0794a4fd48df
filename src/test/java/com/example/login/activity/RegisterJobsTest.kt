/*
 * Drives RegisterActivity, TextActivity and ForgetPwdActivity under Robolectric against the shared
 * test backend. Form checks that run before any request are asserted straight after the click;
 * backend outcomes are awaited with waitUntil and use the codes the backend recorded. The offline
 * test resets ShadowToast between steps so that each wait needs a new failure toast.
 */
package com.example.login.activity

import android.content.Intent
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import com.example.common.MyApplication
import com.example.login.R
import com.example.support.Backend
import com.example.support.lastToast
import com.example.support.offline
import com.example.support.resetApp
import com.example.support.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The legal texts, registering, and resetting a forgotten password. */
@RunWith(RobolectricTestRunner::class)
class RegisterJobsTest {
    private val server = Backend.server

    @Before
    fun setUp() {
        resetApp()
        MyApplication.clearToken()
    }

    /**
     * Fills phone, code, password and repeated password, then taps commit; callers read the result
     * from the last toast or the started intent.
     */
    private fun RegisterActivity.fill(phone: String, code: String, password: String, again: String) {
        findViewById<TextView>(R.id.et_input_phone).text = phone
        findViewById<TextView>(R.id.et_input_code).text = code
        findViewById<TextView>(R.id.et_input_password).text = password
        findViewById<TextView>(R.id.et_input_password_ag).text = again
        findViewById<TextView>(R.id.rb_login_commit).performClick()
    }

    @Test
    fun privacyLinkOfTheRegisterScreenShowsTheLegalText() {
        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        // The privacy link starts TextActivity with the title 隐私政策, and the test builds that
        // activity from the recorded intent.
        register.findViewById<TextView>(R.id.tv_privacy).performClick()
        val intent = shadowOf(register).nextStartedActivity
        assertEquals("隐私政策", intent.getStringExtra("title"))
        val text = Robolectric.buildActivity(TextActivity::class.java, intent).setup().get()
        assertEquals("隐私政策", text.findViewById<TextView>(R.id.titile).text.toString())
        val web = shadowOf(text.findViewById<WebView>(R.id.text_content))
        // The legal text arrives asynchronously and is loaded into the WebView as data, so the
        // test waits for lastLoadData.
        waitUntil { web.lastLoadData != null }
        assert(web.lastLoadData.data.contains("隐私"))
    }

    @Test
    fun registerWithTheSmsCodeOpensProfileCompletion() {
        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        register.findViewById<TextView>(R.id.et_input_phone).text = "13900000201"
        val getCode = register.findViewById<TextView>(R.id.get_code)
        // The get-code button turns into a countdown containing 秒 once the code is sent.
        getCode.performClick()
        waitUntil { getCode.text.contains("秒") }
        // The agreement box must be ticked, or registration stops at the agreement check.
        register.findViewById<AppCompatCheckBox>(R.id.check_agree).isChecked = true
        // The code comes from the backend, which records each code it sends.
        register.fill("13900000201", server.lastSmsCode("13900000201"), "abc123", "abc123")
        waitUntil { shadowOf(register).peekNextStartedActivity() != null }
        assertEquals(CompleteActivity::class.java.name, shadowOf(register).nextStartedActivity.component!!.className)
    }

    @Test
    fun registerRulesAreCheckedBeforeAnyRequest() {
        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        // The checks run in this order: code present, password 6 to 20 characters (abc has 3),
        // both passwords equal, agreement ticked; each call clears the previous failure so that
        // the next rule fires.
        register.fill("13900000202", "", "abc123", "abc123")
        assertEquals("验证码不能为空", lastToast())
        register.fill("13900000202", "1234", "abc", "abc")
        assertEquals("请设置6-20位的密码", lastToast())
        register.fill("13900000202", "1234", "abc123", "abc124")
        assertEquals("两次密码不一致", lastToast())
        register.fill("13900000202", "1234", "abc123", "abc123")
        assertEquals("请同意服务协议和隐私政策", lastToast())
        // None of the refused attempts starts a screen.
        assertNull(shadowOf(register).nextStartedActivity)
    }

    @Test
    fun forgottenPasswordIsResetWithTheSmsCode() {
        server.addAccount("13900000203", "abc123")
        val forget = Robolectric.buildActivity(ForgetPwdActivity::class.java).setup().get()
        forget.findViewById<TextView>(R.id.et_input_phone).text = "13900000203"
        forget.findViewById<TextView>(R.id.get_code).performClick()
        waitUntil { lastToast() == "获取验证码成功" }
        forget.findViewById<TextView>(R.id.et_input_code).text = server.lastSmsCode("13900000203")
        forget.findViewById<TextView>(R.id.et_input_password).text = "new123"
        forget.findViewById<TextView>(R.id.et_input_password_ag).text = "new124"
        forget.findViewById<TextView>(R.id.rb_login_commit).performClick()
        // The mismatch is caught on the screen before the reset request.
        assertEquals("两次密码不一致", lastToast())
        forget.findViewById<TextView>(R.id.et_input_password_ag).text = "new123"
        forget.findViewById<TextView>(R.id.rb_login_commit).performClick()
        waitUntil { lastToast() == "重置成功" }
        val next = shadowOf(forget).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        // Masking with and checks only that CLEAR_TOP is set, whatever other flags the intent
        // carries.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP)
    }

    @Test
    fun failedCodeRegisterAndResetRequestsAreShown() = offline {
        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        register.findViewById<TextView>(R.id.et_input_phone).text = "13900000204"
        // The code request fails and shows the failure toast.
        register.findViewById<TextView>(R.id.get_code).performClick()
        waitUntil { lastToast() == "网络连接失败" }
        ShadowToast.reset()
        register.findViewById<AppCompatCheckBox>(R.id.check_agree).isChecked = true
        // With the fields valid and the box ticked, registering reaches the request and fails the
        // same way.
        register.fill("13900000204", "1234", "abc123", "abc123")
        waitUntil { lastToast() == "网络连接失败" }
        ShadowToast.reset()
        val forget = Robolectric.buildActivity(ForgetPwdActivity::class.java).setup().get()
        forget.findViewById<TextView>(R.id.et_input_phone).text = "13900000204"
        // No code was fetched; 1234 only fills the field so the reset request is sent.
        forget.findViewById<TextView>(R.id.et_input_code).text = "1234"
        forget.findViewById<TextView>(R.id.et_input_password).text = "new123"
        forget.findViewById<TextView>(R.id.et_input_password_ag).text = "new123"
        forget.findViewById<TextView>(R.id.rb_login_commit).performClick()
        waitUntil { lastToast() == "网络连接失败" }
    }
}
