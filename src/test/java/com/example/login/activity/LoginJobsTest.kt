/*
 * Drives LoginActivity under Robolectric against the shared test backend. Each test registers its
 * own phone number, and setUp resets the app and clears the token first, so no test sees another's
 * login state. Outcomes that need a backend reply are awaited with waitUntil; checks the screen
 * makes before any request are asserted straight after the click.
 */
package com.example.login.activity

import android.app.Activity
import android.content.Intent
import com.blankj.utilcode.util.SPUtils
import com.example.common.MyApplication
import com.example.support.Backend
import com.example.support.lastToast
import com.example.support.resetApp
import com.example.support.waitUntil
import kotlinx.android.synthetic.main.activity_login.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Logging in with a password or an SMS code, and a token the server no longer knows. */
@RunWith(RobolectricTestRunner::class)
class LoginJobsTest {
    /**
     * One backend instance serves every test; the distinct phone numbers keep their accounts
     * apart.
     */
    private val server = Backend.server

    @Before
    fun setUp() {
        resetApp()
        MyApplication.clearToken()
    }

    /**
     * A fresh LoginActivity per call; setup runs it through resume, so its views and saved values
     * are already loaded.
     */
    private fun open(): LoginActivity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

    /**
     * peek leaves the recorded intent in place, so waitUntil and the assert that follows can both
     * read it.
     */
    private fun started(activity: Activity): Intent? = shadowOf(activity).peekNextStartedActivity()

    @Test
    fun passwordLoginRemembersThePasswordAndCompletesANewProfile() {
        server.addAccount("13900000101", "abc123")
        val login = open()
        login.et_input_phone.setText("13900000101")
        login.et_input_password.setText("abc123")
        login.mRemPas.isChecked = true
        login.rb_login_commit.performClick()
        // Login completes asynchronously, and the new account is sent on to CompleteActivity.
        waitUntil { started(login) != null }
        assertEquals(CompleteActivity::class.java.name, started(login)!!.component!!.className)
        // The token from the login reply must be stored in SPUtils.
        assertTrue(SPUtils.getInstance().getString("token").isNotEmpty())
        // kept encrypted, not in plain text, and given back on the next visit
        assertFalse(SPUtils.getInstance().getString("PWD").contains("abc123"))
        // A second LoginActivity reads the remembered password and the ticked box back from
        // storage.
        val again = open()
        assertEquals("abc123", again.et_input_password.text.toString())
        assertTrue(again.mRemPas.isChecked)
    }

    @Test
    fun wrongPasswordKeepsTheStudentOut() {
        server.addAccount("13900000102", "abc123")
        val login = open()
        login.et_input_phone.setText("13900000102")
        // abc124 differs from the registered abc123 by one character, so the backend refuses it
        // with its wrong-password toast.
        login.et_input_password.setText("abc124")
        login.rb_login_commit.performClick()
        waitUntil { lastToast() == "密码错误" }
        // After the refusal no screen is started and no token is stored.
        assertNull(started(login))
        assertEquals("", SPUtils.getInstance().getString("token"))
    }

    @Test
    fun emptyFieldsAreRefusedBeforeAnyRequest() {
        // Both checks run in the activity before any request, so the toast is already there
        // without waitUntil; the phone is checked before the password.
        val login = open()
        login.et_input_phone.setText("")
        login.rb_login_commit.performClick()
        assertEquals("手机号码或学号不能为空", lastToast())
        login.et_input_phone.setText("13900000103")
        login.et_input_password.setText("")
        login.rb_login_commit.performClick()
        assertEquals("密码不能为空", lastToast())
    }

    @Test
    fun smsCodeLoginWithCountdown() {
        server.addAccount("13900000104", "abc123")
        val login = open()
        // fast_login_layout switches to code login, where password_open_eye acts as the get-code
        // button and et_input_password takes the code.
        login.fast_login_layout.performClick()
        login.et_input_phone.setText("13900000104")
        login.password_open_eye.performClick()
        waitUntil { lastToast() == "获取验证码成功" }
        // While the countdown runs, the button shows the remaining seconds.
        assertTrue(login.password_open_eye.text.contains("秒后可重新发送"))
        // Advancing the main looper by 61 seconds runs the countdown out, which restores the
        // get-code label.
        ShadowLooper.idleMainLooper(61, java.util.concurrent.TimeUnit.SECONDS)
        assertEquals("重新获取验证码", login.password_open_eye.text.toString())

        // The backend records each code it sends, so the test reads the real one.
        login.et_input_password.setText(server.lastSmsCode("13900000104"))
        login.rb_login_commit.performClick()
        waitUntil { started(login) != null }
        assertEquals(CompleteActivity::class.java.name, started(login)!!.component!!.className)
    }

    @Test
    fun wrongOrExpiredSmsCodeIsRefused() {
        server.addAccount("13900000105", "abc123")
        val login = open()
        login.fast_login_layout.performClick()
        login.et_input_phone.setText("13900000105")
        login.password_open_eye.performClick()
        waitUntil { lastToast() == "获取验证码成功" }
        val code = server.lastSmsCode("13900000105")
        // Picks a code sure to differ from the real one: 111111 when the real code is 000000,
        // otherwise 000000.
        login.et_input_password.setText(if (code == "000000") "111111" else "000000")
        login.rb_login_commit.performClick()
        // Any toast other than the get-code success means the backend has answered the wrong code.
        waitUntil { lastToast() != "获取验证码成功" }
        // Moves the backend clock forward 10 minutes (600000 ms), past the real code's validity,
        // so the correct code is now refused as expired.
        server.advanceTime(10 * 60 * 1000)
        login.et_input_password.setText(code)
        login.rb_login_commit.performClick()
        waitUntil { lastToast()!!.contains("过期") }
        // Neither the wrong code nor the expired one opens a screen.
        assertNull(started(login))
    }

    @Test
    fun expiredTokenClearsItAndOpensLogin() {
        // A token the backend never issued.
        SPUtils.getInstance().put("token", "no-such-token")
        val app = RuntimeEnvironment.getApplication()
        // UserInfoActivity sends a request with the stored token; the refusal must clear it from
        // SPUtils and from MyApplication.
        Robolectric.buildActivity(UserInfoActivity::class.java).setup()
        waitUntil { SPUtils.getInstance().getString("token").isEmpty() }
        assertEquals("", MyApplication.getoken())
        // The login screen is started from the application context, so the check reads the
        // application's shadow rather than an activity's.
        waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
