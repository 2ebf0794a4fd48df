/*
 * Drives the launcher screen through Robolectric, starting each test from a reset app and reading
 * the FIRST_LOGIN preference and the activities that get started. On a first start a consent
 * dialog is shown. Agreeing stores 1 and opens FirstGuildActivity, whose skip button leads to
 * LoginActivity. Rejecting finishes the splash and leaves the flag at its default. Once the flag
 * is 1, no dialog appears and the splash goes straight to login and finishes.
 */
package com.example.login.activity

import android.content.Intent
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.example.login.R
import com.example.open_main.activity.FirstGuildActivity
import com.example.support.resetApp
import com.example.support.shownDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    /**
     * Used by launch() and by the first test, which reads the login start from the application's
     * shadow rather than from the guide activity.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = resetApp()

    private fun launch(): SplashActivity {
        // Going through the package's launch intent also proves that the manifest names
        // SplashActivity as the launcher; if no launcher is declared, the !! fails the test.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
    }

    @Test
    fun firstStartAsksConsentThenGuideThenLogin() {
        val splash = launch()
        val dialog = shownDialog()!!
        assertTrue(dialog.findViewById<TextView>(R.id.content).text.contains("《隐私政策》"))
        dialog.findViewById<TextView>(R.id.tv_agree).performClick()
        // The flag is written when the user agrees, before the guide is started.
        assertEquals(1, SPUtils.getInstance().getInt("FIRST_LOGIN", 0))
        val guide = shadowOf(splash).nextStartedActivity
        assertEquals(FirstGuildActivity::class.java.name, guide.component!!.className)

        val guideActivity = Robolectric.buildActivity(FirstGuildActivity::class.java, guide).setup().get()
        val pager = guideActivity.findViewById<androidx.viewpager2.widget.ViewPager2>(com.example.main.R.id.activity_first_page)
        // Measuring and laying out the pager by hand at 1080x1920 gives it a real size before the
        // skip button is clicked.
        pager.measure(1080, 1920); pager.layout(0, 0, 1080, 1920)
        guideActivity.findViewById<TextView>(com.example.main.R.id.jump_btn).performClick()
        // The start to LoginActivity is read from the application's shadow, so it is not looked
        // for among the guide activity's own starts.
        val login = shadowOf(app).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
    }

    @Test
    fun rejectFinishes() {
        val splash = launch()
        shownDialog()!!.findViewById<TextView>(R.id.tv_reject).performClick()
        assertTrue(splash.isFinishing)
        // Rejecting writes nothing, so the read falls back to its default of 0.
        assertEquals(0, SPUtils.getInstance().getInt("FIRST_LOGIN", 0))
    }

    @Test
    fun laterStartWithoutTokenSkipsConsentAndOpensLogin() {
        SPUtils.getInstance().put("FIRST_LOGIN", 1)
        val splash = launch()
        assertNull(shownDialog())
        assertEquals(LoginActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }
}
