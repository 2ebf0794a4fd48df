/*
 * Robolectric tests for the message centre, push handling and QR scanning, run against the shared
 * Backend.server. Push tests register the app's PushReceiver, hand a JSON message to PushManager
 * and run the GeTuiIntentService it started. They then check the notification's content intent and
 * the EventBus events that PushEvents records. Scan tests either hand a scanner result back to
 * MainActivity from the my tab, or pick a generated QR picture from the gallery inside
 * CustomCaptureActivity.
 */
package com.example.open_main.activity

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.example.common.util.Event
import com.example.main.R
import com.example.open_main.receiver.PushReceiver
import com.example.open_main.services.GeTuiIntentService
import com.example.support.Backend
import com.example.support.clickRow
import com.example.support.lastToast
import com.example.support.nextStarted
import com.example.support.shownDialog
import com.example.support.textsOf
import com.example.support.rowsOf
import com.example.support.waitUntil
import com.google.zxing.BarcodeFormat
import com.google.zxing.client.android.Intents
import com.google.zxing.qrcode.QRCodeWriter
import com.igexin.sdk.PushManager
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.io.File

/** Messages, push and QR scanning. */
@RunWith(RobolectricTestRunner::class)
class MessagePushJobsTest {
    private val server = Backend.server
    /**
     * A getter, so the application is looked up on every use.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Records the name of each event it receives, in arrival order, so a test can compare the
     * exact sequence a push produced.
     */
    class PushEvents {
        val names = mutableListOf<String>()

        @Subscribe fun on(e: Event.ShowClassPage) { names.add("ShowClassPage") }
        @Subscribe fun on(e: Event.ShowInviteClass) { names.add("ShowInviteClass") }
        @Subscribe fun on(e: Event.ReFreshHomeWork) { names.add("ReFreshHomeWork") }
        @Subscribe fun on(e: Event.RefreshToken) { names.add("RefreshToken") }
        @Subscribe fun on(e: Event.ReFreshExamList) { names.add("ReFreshExamList") }
    }

    /** Runs what the push stand-in started through the app's push service, as the host would. */
    private fun runPushService() {
        // Fails if the push step started no service.
        val intent = shadowOf(app).nextStartedService!!
        // The service is built from the started intent, created and given one start command, as
        // the system would deliver it.
        Robolectric.buildService(GeTuiIntentService::class.java, intent).create().startCommand(0, 1)
        waitUntil { true }
    }

    private fun push(type: Int, classesId: String = "") {
        // The host delivers the push broadcast to the manifest's PushReceiver; Robolectric registers none.
        if (shadowOf(app).registeredReceivers.none { it.broadcastReceiver is PushReceiver }) {
            app.registerReceiver(PushReceiver(), IntentFilter("com.syjy.student.push"), Context.RECEIVER_NOT_EXPORTED)
        }
        PushManager.getInstance().initialize(app)
        // Started services are cleared, so runPushService takes the one this message starts and no
        // earlier one.
        shadowOf(app).clearStartedServices()
        PushManager.getInstance().deliverMessage(
            """{"type":$type,"title":"入班邀请","context":"邀请你加入班级","classesId":"$classesId"}""".toByteArray())
        runPushService()
    }

    private fun notificationTarget(): Intent? {
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Reads notification id 1, which each push in eachPushTypeHasItsScreenAndEvents is checked
        // against in turn.
        val notification = shadowOf(manager).getNotification(1)
        return shadowOf(notification.contentIntent).savedIntent
    }

    private fun <T : Activity> open(type: Class<T>, intent: Intent = Intent(app, type)): T =
        Robolectric.buildActivity(type, intent).setup().get()

    /**
     * Every message screen here shows its rows in the same recycler_view id.
     */
    private fun list(activity: Activity) = activity.findViewById<RecyclerView>(R.id.recycler_view)

    private fun clickInRow(list: RecyclerView, position: Int, id: Int) {
        // Measuring and laying out give the list a size, so holders exist for the position looked
        // up next.
        list.measure(0, 0); list.layout(0, 0, 1000, 3000)
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(id).performClick()
    }

    @Test
    fun messageCentreListsCategoriesAndOpensThem() {
        loginStudent("13900000701")
        val centre = open(MessageHomePageActivity::class.java)
        // The centre has four rows, whose texts together hold five strings, so a row shows more
        // than its category name.
        waitUntil { rowsOf(list(centre)) == 4 }
        assertTrue(textsOf(list(centre)).containsAll(listOf("通知", "系统消息", "班级消息", "作业消息", "新功能上线")))
        // Row 2 opens the class messages.
        clickRow(list(centre), 2)
        assertEquals(MessageOfClassActivity::class.java.name, nextStarted(centre)!!.component!!.className)
    }

    @Test
    fun notificationSystemAndHomeworkMessages() {
        loginStudent("13900000710")
        // Joining class 800101 through the API gives the notify and homework screens messages to
        // list.
        postForm("classes/student/join", "classesNo=800101&teacherMobile=13900000001")
        val notify = open(MessageOfNotifyActivity::class.java)
        waitUntil { rowsOf(list(notify)) > 0 }
        assertTrue(textsOf(list(notify)).contains("新功能上线"))
        val system = open(MessageOfSystemActivity::class.java)
        waitUntil { rowsOf(list(system)) > 0 }
        assertTrue(textsOf(system.window.decorView).containsAll(listOf("系统消息", "欢迎使用")))
        val task = open(MessageOfTaskActivity::class.java)
        waitUntil { rowsOf(list(task)) > 0 }
        assertTrue(textsOf(task.window.decorView).contains("作业消息"))
    }

    /** The class messages of a new student whom class 1's teacher has invited, with the invitation listed. */
    private fun invitedToClassOne(phone: String): MessageOfClassActivity {
        loginStudent(phone)
        // The invitation is sent before the screen opens, so its single row is there on the first
        // load.
        server.inviteToClass(phone, 1)
        val messages = open(MessageOfClassActivity::class.java)
        waitUntil { rowsOf(list(messages)) == 1 }
        return messages
    }

    @Test
    fun classInvitationRejectedFromClassMessages() {
        val messages = invitedToClassOne("13900000702")
        clickInRow(list(messages), 0, R.id.reject)
        waitUntil { textsOf(list(messages)).contains("已拒绝") }
    }

    @Test
    fun classInvitationAcceptedFromClassMessagesJoinsTheClass() {
        val messages = invitedToClassOne("13900000712")
        clickInRow(list(messages), 0, R.id.accept)
        // Accepting adds a second row for the joining itself.
        waitUntil { rowsOf(list(messages)) == 2 }
        // The list is laid out again after the row count changed, so both rows are bound before
        // their texts are read.
        list(messages).measure(0, 0); list(messages).layout(0, 0, 1000, 3000)
        assertTrue(textsOf(list(messages)).containsAll(listOf("已同意", "加入班级")))
    }

    @Test
    fun clientIdIsStoredAndSentToTheServer() {
        loginStudent("13900000703")
        // The log is cleared so only this run's bind result can match.
        ShadowLog.clear()
        shadowOf(app).clearStartedServices()
        PushManager.getInstance().initialize(app)
        runPushService()
        // The push client id must be stored under GET_TUI_ID.
        assertEquals(PushManager.getInstance().getClientid(app), SPUtils.getInstance().getString("GET_TUI_ID"))
        // The service logs under GTIntentService once the server has bound the id.
        waitUntil { ShadowLog.getLogsForTag("GTIntentService").any { it.msg == "success: 绑定成功" } }
    }

    @Test
    fun pushMessageNotifiesAndItsNotificationOpensTheClassMessages() {
        loginStudent("13900000704")
        server.inviteToClass("13900000704", 2)
        // Type 103 with class 2 matches the invitation just sent, and its notification opens the
        // class messages.
        push(103, "2")
        val target = notificationTarget()!!
        assertEquals(MessageOfClassActivity::class.java.name, target.component!!.className)
        val messages = open(MessageOfClassActivity::class.java, target)
        waitUntil { textsOf(list(messages)).contains("入班邀请") }
    }

    @Test
    fun eachPushTypeHasItsScreenAndEvents() {
        loginStudent("13900000705")
        // Each push type maps to the screen its notification opens and the events it posts; types
        // 105 and 108 open no named screen.
        val expected = mapOf(
            101 to (MessageOfNotifyActivity::class.java.name to listOf("ShowClassPage")),
            102 to (MessageOfSystemActivity::class.java.name to listOf()),
            103 to (MessageOfClassActivity::class.java.name to listOf("ShowInviteClass", "ShowClassPage")),
            104 to (MainActivity::class.java.name to listOf("ReFreshHomeWork")),
            105 to (null to listOf("RefreshToken")),
            108 to (null to listOf("ReFreshExamList")))
        for ((type, route) in expected) {
            // A fresh recorder for each type, so names holds only that push's events.
            val events = PushEvents()
            EventBus.getDefault().register(events)
            try {
                push(type, "1")
                // The wait ends once enough events arrived, then the exact list is compared, so an
                // extra or reordered event fails.
                waitUntil { events.names.size >= route.second.size }
                assertEquals("push $type", route.second, events.names)
                assertEquals("push $type", route.first, notificationTarget()!!.component?.className)
                // Type 104 also passes its type to the main screen as pushType.
                if (type == 104) assertEquals(104, notificationTarget()!!.getIntExtra("pushType", 0))
            } finally {
                // Unregistering in finally keeps a failed round's recorder from collecting the
                // next round's events.
                EventBus.getDefault().unregister(events)
            }
        }
    }

    private fun mainOnMyTab(phone: String): MainActivity {
        loginStudent(phone)
        val main = open(MainActivity::class.java)
        main.findViewById<RadioButton>(R.id.my_btn).performClick()
        waitUntil { true }
        return main
    }

    @Test
    fun pushedInvitationAnsweredInTheMainScreen() {
        val main = mainOnMyTab("13900000706")
        server.inviteToClass("13900000706", 2)
        push(103, "2")
        // On the main screen the push shows a dialog carrying the message text.
        waitUntil { shownDialog()?.let { textsOf(it.window!!.decorView).contains("邀请你加入班级") } == true }
        // the push's own class refresh has turned to the class tab before the student answers
        waitUntil { (main.currentFragment as? com.example.open_main.fragment.MyClassFragment)?.isAdded == true }
        (shownDialog() as android.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        val messages = open(MessageOfClassActivity::class.java)
        waitUntil { textsOf(list(messages)).contains("已同意") }
        // Answering leaves the main screen open.
        assertTrue(!main.isFinishing)
    }

    /** Starts the scanner from the my tab and hands [contents] back as the camera would. */
    private fun scan(main: MainActivity, contents: String) {
        main.findViewById<View>(R.id.iv_scan).performClick()
        // The scanner is started for a result, so it is taken from the for-result queue.
        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals(CustomCaptureActivity::class.java.name, started.intent.component!!.className)
        // The result carries the contents and QR format under the scanner library's extras.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK,
            Intent().putExtra(Intents.Scan.RESULT, contents).putExtra(Intents.Scan.RESULT_FORMAT, "QR_CODE"))
    }

    @Test
    fun scannedCodesJoinAClassOrConfirmAWebLogin() {
        val main = mainOnMyTab("13900000707")
        // A join code carries a class number and a teacher's phone, in the same shape as the join
        // form above; the dialog it opens only has to show some text.
        scan(main, "syjy,join,800102,13900000002")
        waitUntil { shownDialog()?.let { textsOf(it.window!!.decorView).isNotEmpty() } == true }
        // A login code with a token is answered with the success dialog.
        scan(main, "syjy,login,web,token-77")
        waitUntil { shownDialog()?.let { textsOf(it.window!!.decorView).contains("扫码登录成功！") } == true }
        val messages = open(MessageOfClassActivity::class.java)
        waitUntil { textsOf(list(messages)).contains("加入班级") }
    }

    @Test
    fun codeThatIsNeitherJoinNorLoginDoesNothing() {
        val main = mainOnMyTab("13900000708")
        // Dialogs are reset, so shownDialog can only return one these scans raised.
        ShadowDialog.reset()
        scan(main, "syjy,pay,1,2")
        scan(main, "https://example.com")
        // The sleep and wait give any handler time to post a dialog before the check.
        Thread.sleep(300); waitUntil { true }
        assertNull(shownDialog())
    }

    private fun qrPicture(text: String?): File {
        // Draws the code's modules in black on a white 300 by 300 bitmap; a null text leaves it
        // blank, so nothing can be decoded.
        val bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.WHITE)
        if (text != null) {
            val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300)
            for (x in 0 until 300) for (y in 0 until 300) if (matrix[x, y]) bitmap.setPixel(x, y, Color.BLACK)
        }
        // The file name comes from the text's hash, so different codes get separate files.
        val file = File(app.cacheDir, "qr${text.hashCode()}.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /** The scanner from the my tab, with [picture] picked from the gallery. */
    private fun pickFromGallery(picture: File, phone: String): CustomCaptureActivity {
        val main = mainOnMyTab(phone)
        main.findViewById<View>(R.id.iv_scan).performClick()
        // The capture screen is set up from the intent the main screen started for a result.
        val capture = open(CustomCaptureActivity::class.java, shadowOf(main).nextStartedActivityForResult.intent)
        capture.findViewById<View>(R.id.select_photo_local).performClick()
        shownDialog()!!.findViewById<View>(R.id.select_photo).performClick()
        val gallery = shadowOf(capture).nextStartedActivityForResult
        assertEquals(188, gallery.requestCode)
        // Both path and realPath are set to the generated file.
        val media = LocalMedia().apply { path = picture.path; realPath = picture.path }
        // The picker's result is handed back to the capture screen as the gallery would return it.
        shadowOf(capture).receiveResult(gallery.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf(media)))
        return capture
    }

    /**
     * Native graphics keep the drawn pixels, so the decoder reads a real picture.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun galleryPictureIsDecoded() {
        val capture = pickFromGallery(qrPicture("syjy,join,800101,13700000001"), "13900000709")
        // A decoded picture closes the scanner with RESULT_OK and passes the contents on under
        // qrcode.
        assertTrue(capture.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(capture).resultCode)
        assertEquals("syjy,join,800101,13700000001", shadowOf(capture).resultIntent.getStringExtra("qrcode"))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun undecodablePictureShowsFailure() {
        val capture = pickFromGallery(qrPicture(null), "13900000711")
        // A blank picture toasts a failure and leaves the scanner open.
        assertEquals("识别失败！", lastToast())
        assertTrue(!capture.isFinishing)
    }
}
