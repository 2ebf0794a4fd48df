/*
 * Robolectric tests for buying VIP, the membership header, the free trial and the consumption
 * records. Each test logs in a new student and builds its screens directly; they are not torn down
 * afterwards. Membership state flows through SPUtils. loginStudent and each Event.RefreshToken
 * write IS_OVERDUE and SUITE_END_TIME, and the pay screen's header shows them. The server is used
 * to find the order that a screen created and to mark it paid.
 */
package com.example.open_main.activity

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.example.common.util.Event
import com.example.main.R
import com.example.support.Backend
import com.example.support.clickRow
import com.example.support.lastToast
import com.example.support.nextStarted
import com.example.support.shownDialog
import com.example.support.rowsOf
import com.example.support.waitUntil
import kotlinx.android.synthetic.main.activity_pay_for_vip.*
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Buying VIP, the free trial and the consumption records. */
@RunWith(RobolectricTestRunner::class)
class VipJobsTest {
    private val server = Backend.server

    /**
     * Builds a new screen on each call, so its header reflects the stored state at that moment.
     * eachMembershipStateHasItsHeader depends on this.
     */
    private fun payScreen() = Robolectric.buildActivity(PayForVipActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), PayForVipActivity::class.java)).setup().get()

    /**
     * The "my" tab's view exists only after its radio button is clicked, so the method waits for
     * its trial button.
     */
    private fun myTab(phone: String): MainActivity {
        loginStudent(phone)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<android.widget.RadioButton>(R.id.my_btn).performClick()
        waitUntil { main.findViewById<TextView>(R.id.test_btn) != null }
        return main
    }

    @Test
    fun vipOrderStaysUnpaidUntilPaidThenOpensTheGate() {
        loginStudent("13900001401")
        val pay = payScreen()
        assertEquals("未开通会员", pay.out_date.text.toString())
        waitUntil { rowsOf(pay.menu_list) > 0 }
        // With no package selected, paying is refused with a toast.
        pay.to_pay.performClick()
        assertEquals("请先选择套餐！", lastToast())

        clickRow(pay.menu_list, 0)
        // Selecting a package turns the button into a prompt for a parent to pay, with the amount.
        assertTrue(pay.to_pay.text.startsWith("请家长进行支付("))
        pay.to_pay.performClick()
        waitUntil { shownDialog() != null }
        // The dialog must name the package in row 0 of the adapter's data.
        val name = (pay.menu_list.adapter as com.example.open_main.adapter.VipMenuAdapter).data[0].suiteName
        assertEquals(name, shownDialog()!!.findViewById<TextView>(R.id.menu_text).text.toString())
        val orderNo = server.lastOrderNo("13900001401")
        assertNotNull(orderNo)

        // Unpaid: a refresh keeps the gate shut.
        SPUtils.getInstance().put("IS_OVERDUE", "")
        // IS_OVERDUE was blanked just above, so the wait below can tell when the refresh has
        // written it again. While the order is unpaid, it comes back as 1001.
        EventBus.getDefault().post(Event.RefreshToken())
        waitUntil { SPUtils.getInstance().getString("IS_OVERDUE").isNotEmpty() }
        assertEquals("1001", SPUtils.getInstance().getString("IS_OVERDUE"))

        // Once the order is paid, a refresh brings 1004, and the open screen's header changes to
        // the end date plus 到期.
        assertTrue(server.payOrder(orderNo))
        EventBus.getDefault().post(Event.RefreshToken())
        waitUntil { SPUtils.getInstance().getString("IS_OVERDUE") == "1004" }
        assertEquals(SPUtils.getInstance().getString("SUITE_END_TIME") + "到期", pay.out_date.text.toString())
    }

    @Test
    fun eachMembershipStateHasItsHeader() {
        // 1002 and 1004 both show the stored end date. For example, SUITE_END_TIME 2030-01-01
        // shows 2030-01-01到期.
        val labels = mapOf("1001" to "未开通会员", "1002" to "2030-01-01到期", "1003" to "试用过期",
            "1004" to "2030-01-01到期", "1005" to "会员已过期")
        loginStudent("13900001402")
        SPUtils.getInstance().put("SUITE_END_TIME", "2030-01-01")
        for ((state, label) in labels) {
            SPUtils.getInstance().put("IS_OVERDUE", state)
            assertEquals(label, payScreen().out_date.text.toString())
        }
    }

    @Test
    fun privilegeTileOpensItsPicture() {
        loginStudent("13900001403")
        val pay = payScreen()
        // The privilege tile passes its picture to IdentityActivity as imgRes. The built screen
        // must show a drawable made from that resource.
        pay.free_tran.performClick()
        val intent = nextStarted(pay)!!
        assertEquals(R.mipmap.test_bg, intent.getIntExtra("imgRes", 0))
        val identity = Robolectric.buildActivity(IdentityActivity::class.java, intent).setup().get()
        val image = identity.findViewById<android.widget.ImageView>(R.id.privilege_img)
        assertEquals(R.mipmap.test_bg, org.robolectric.Shadows.shadowOf(image.drawable).createdFromResId)
    }

    @Test
    fun freeTrialOnceFromTheMyTab() {
        val main = myTab("13900001404")
        // The trial button starts the welcome screen. Opening the trial sets IS_OVERDUE to 1002,
        // shows a toast and finishes the screen.
        main.findViewById<TextView>(R.id.test_btn).performClick()
        val intent = nextStarted(main)!!
        assertEquals(TestWelcomeActivity::class.java.name, intent.component!!.className)
        val welcome = Robolectric.buildActivity(TestWelcomeActivity::class.java, intent).setup().get()
        welcome.findViewById<TextView>(R.id.open_test).performClick()
        waitUntil { SPUtils.getInstance().getString("IS_OVERDUE") == "1002" }
        assertTrue(lastToast()!!.startsWith("体验会员开通成功"))
        assertTrue(welcome.isFinishing)

        // A second trial is refused by the server: nothing opens, the state stays.
        val again = Robolectric.buildActivity(TestWelcomeActivity::class.java, intent).setup().get()
        // The same intent is reused for a second, separate welcome screen.
        again.findViewById<TextView>(R.id.open_test).performClick()
        // The pause gives the server's refusal time to arrive before the screen and the stored
        // state are checked.
        Thread.sleep(500); waitUntil { true }
        assertTrue(!again.isFinishing)
        assertEquals("1002", SPUtils.getInstance().getString("IS_OVERDUE"))
    }

    @Test
    fun consumptionRecords() {
        loginStudent("13900001405")
        val records = Robolectric.buildActivity(RecordOfConsumeActivity::class.java).setup().get()
        // The list is full right after setup, with no wait, and holds 11 records for this account.
        assertEquals(11, records.findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount)
        // The back button finishes the screen.
        records.findViewById<TextView>(R.id.iv_back).performClick()
        assertTrue(records.isFinishing)
    }
}
