package com.example.support

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.SPUtils
import com.example.common.MyApplication
import com.example.common.core.http.NetworkManager
import com.example.main.R
import com.google.gson.JsonParser
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import java.net.HttpURLConnection
import java.net.URL
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import com.liulishuo.okdownload.OkDownloadProvider
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import server.BackendServer

/** The backend stand-in, one per test JVM, and the setting that points the app at it. */
object Backend {
    val server: BackendServer by lazy {
        BackendServer.start(0).also { System.setProperty("app.base.url", it.baseUrl()) }
    }
}

/** Logs [phone] in at the stand-in as the login screen does and keeps the token where the app reads it. */
fun loginAs(phone: String, password: String = "123456"): String {
    val connection = URL(Backend.server.baseUrl() + "sso/student/accountLogin").openConnection() as HttpURLConnection
    connection.requestMethod = "POST"
    connection.doOutput = true
    connection.outputStream.use { it.write("telephone=$phone&password=$password".toByteArray()) }
    val reply = JsonParser.parseString(connection.inputStream.reader().readText()).asJsonObject
    val token = reply.getAsJsonObject("data").get("token").asString
    SPUtils.getInstance().put("token", token)
    MyApplication.clearToken()
    return token
}

/** Runs [block] with the app's requests going to a port where nothing listens, as with no network. */
fun <T> offline(block: () -> T): T {
    val instance = NetworkManager::class.java.getDeclaredField("instance").apply { isAccessible = true }
    val online = instance.get(null)
    System.setProperty("app.base.url", "http://127.0.0.1:${java.net.ServerSocket(0).use { it.localPort }}/")
    try {
        instance.set(null, NetworkManager::class.java.getDeclaredConstructor().apply { isAccessible = true }.newInstance())
        return block()
    } finally {
        System.setProperty("app.base.url", Backend.server.baseUrl())
        instance.set(null, online)
    }
}

/** Runs the main looper until [done] holds, while the stand-in answers on its own threads. */
fun waitUntil(seconds: Int = 10, done: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000L
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
    }
}

/** Pulls [layout] up for its next page, as a finger does: the layouts here have no footer to pull, so its listener is called. */
fun loadMore(layout: SmartRefreshLayout) = (SmartRefreshLayout::class.java.getDeclaredField("mLoadMoreListener")
    .apply { isAccessible = true }.get(layout) as OnLoadMoreListener).onLoadMore(layout)

/** The rows of [list]'s data: a BRVAH adapter counts its empty view as a row while the data is loading. */
fun rowsOf(list: RecyclerView): Int =
    (list.adapter as? com.chad.library.adapter.base.BaseQuickAdapter<*, *>)?.data?.size ?: list.adapter!!.itemCount

/** Lays [list] out and taps its row at [position]. */
fun clickRow(list: RecyclerView, position: Int) {
    list.measure(0, 0); list.layout(0, 0, 1000, 3000)
    list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
}

/** The card of the [question]-th small question on the page that a paper's [pager] shows, laid out. */
fun cardOf(pager: ViewPager2, question: Int): View {
    fun holder(list: RecyclerView, position: Int): View {
        list.scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idle()
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 8000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }
    return holder(holder(pager.getChildAt(0) as RecyclerView, pager.currentItem).findViewById(R.id.item_toppic_list), question)
}

/** The texts of every shown TextView in a window, in layout order. */
fun textsOf(view: View): List<String> = when {
    view.visibility != View.VISIBLE -> emptyList()
    view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
    view is ViewGroup -> (0 until view.childCount).flatMap { textsOf(view.getChildAt(it)) }
    else -> emptyList()
}

/** The text of the last toast shown, whether made by Toast.makeText or with a custom view. */
fun lastToast(): String? {
    val toast = ShadowToast.getLatestToast() ?: return null
    return ShadowToast.getTextOfLatestToast() ?: toast.view?.let { textsOf(it).joinToString() }
}

fun shownDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

/** Taps [choice] (gallery or camera) in the photo dialog shown over [screen], which gets a small picture back, left uncropped. */
fun pickPicture(screen: Activity, choice: Int = R.id.select_photo) {
    shownDialog()!!.findViewById<View>(choice).performClick()
    val picker = shadowOf(screen).nextStartedActivityForResult
    val picture = java.io.File(screen.cacheDir, "picked.png")
    picture.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    val media = LocalMedia().apply { path = picture.path; realPath = picture.path }
    shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf(media)))
}

/** The activity that [from] started last, as its intent. */
fun nextStarted(from: Activity): Intent? = shadowOf(from).nextStartedActivity

/** blankj's SPUtils keeps its SharedPreferences across tests in one sandbox: start each test from none. */
fun resetApp() {
    SPUtils.getInstance().clear()
    MyApplication.clearToken()
    // ARouter is initialised once per process and keeps the first test's Application as its context
    Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
        .apply { isAccessible = true }.set(null, RuntimeEnvironment.getApplication())
    // a fresh process has a fresh EventBus: screens of earlier tests are never destroyed and stay subscribed
    org.greenrobot.eventbus.EventBus::class.java.getDeclaredField("defaultInstance")
        .apply { isAccessible = true }.set(null, null)
    // nor an earlier test's last tap: PictureSelector ignores a picker opened within 800 ms of it, and Robolectric's clock restarts
    Class.forName("com.luck.picture.lib.tools.DoubleUtils").getDeclaredField("lastClickTime")
        .apply { isAccessible = true }.set(null, 0L)
    // the manifest's OkDownloadProvider, which a device creates at start-up, hands OkDownload the context
    Robolectric.setupContentProvider(OkDownloadProvider::class.java)
    // and a device has free space, which OkDownload checks before it gives a file its length
    ShadowStatFs.registerStats("/", 1000, 1000, 1000)
    // and blankj's UtilsFileProvider hands utilcode the Application whose activities ActivityUtils finishes
    Robolectric.setupContentProvider(com.blankj.utilcode.util.UtilsFileProvider::class.java)
    // and a device has the Android Keystore
    TestKeyStore.install()
}

