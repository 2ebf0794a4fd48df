/*
 * Shows a list of book units in a RecyclerView and navigates from it. BookUnitPresent does the
 * loading and reports back through the BookUnitView callbacks implemented here. showbookthreelist
 * fills the adapter, getidanjump opens TestInfoActivity and jumtoLast opens PlayArticleActivity.
 * EventBus events, registered in onCreate and unregistered in onDestroy, start more loads or a
 * file download. The event handlers use the lateinit presenter created in initView, so an event
 * delivered before initView runs would throw.
 */
package com.example.open_main.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SPUtils
import com.example.common.core.BaseActivity
import com.example.common.util.FileUtils
import com.example.main.R
import com.example.open_main.adapter.NewBookUnitAdapter
import com.example.open_main.bean.BigQuestionBean
import com.example.open_main.bean.BookThreeBean
import com.example.open_main.bean.OrderBean
import com.example.open_main.bean.PayTypeBean
import com.example.open_main.presenter.BookUnitPresent
import com.example.open_main.util.Event
import com.example.open_main.view.BookUnitView
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.kotlin.enqueue4WithSpeed

import java.io.File

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NewBookUnitListActivity : BaseActivity(), BookUnitView {
    /**
     * Created and attached in initView; every load request and event handler goes through it.
     */
    private lateinit var bookUnitPresent: BookUnitPresent
    override fun getLayoutId(): Int {
        return R.layout.activity_book_unit_list_new
    }

    private var isVip = false
    /**
     * No shown code changes this, so every list request asks for page 0.
     */
    private var page = 0;

    /**
     * Replaced by initTask on each DownloadUnit event, so a later event drops the reference to the
     * earlier task.
     */
    private lateinit var task: DownloadTask
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets the three @Subscribe handlers below receive events on the main thread until
        // onDestroy unregisters this activity.
        EventBus.getDefault().register(this);

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabChangeEvent(event: Event.JumToLast) {
        // The paper id is sent as a string, and the result comes back through jumtoLast.
        bookUnitPresent.getBigQuestionList(event.item.testPaperId.toString())

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabChangeEvent(event: com.example.common.util.Event.GetTestId) {
        // Loads the units of the third-level classification named by the event, using the current
        // page.
        bookUnitPresent.getbooktlist(event.classificationThreeId, page)
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabChangeEvent(event: com.example.common.util.Event.DownloadUnit) {
        // A fresh task is built first, so every DownloadUnit event starts a new download rather
        // than reusing the previous one.
        initTask()
        // The callbacks only log the start, the end cause and the average speed; nothing is shown
        // to the user.
        task.enqueue4WithSpeed(
            onTaskStart = {
                Log.d("sss", "ss")
            },
            onConnectStart = { _, _, _ ->
            },
            onInfoReadyWithSpeed = { _, info, _, _ ->
                Log.d("sss", "ss")
            },
            onTaskEndWithSpeed = { task, cause, _, taskSpeed ->
                Log.d(
                    "sss",
                    "$cause ${taskSpeed.averageSpeed()}"
                )
                task.tag = null
                EndCause.COMPLETED
            }
        )
    }

    /**
     * The download URL comes from a system property, falling back to the built-in default. The
     * file is always written to the same directory and name, so each run targets the same path.
     */
    private fun initTask() {
        val dir: File = FileUtils.getParentFile(this)
        task = DownloadTask.Builder(
            System.getProperty("app.unit.download.url", "https://cdn.llscdn.com/yy/files/xs8qmxn8-lls-LLS-5.8-800-20171207-111607.apk"),
            dir
        ) // the minimal interval millisecond for callback progress
            .setMinIntervalMillisCallbackProcess(16)
            .setFilename("single-test")
            // do re-download even if the task has already been completed in the past.
            .setPassIfAlreadyCompleted(false)
            .build()
    }

    override fun initView() {
        setAndroidNativeLightStatusBar(this, true)
        bookUnitPresent = BookUnitPresent()
        bookUnitPresent.attachView(this)
        val unitRecycler = findViewById<RecyclerView>(R.id.unit_list)
        unitRecycler.layoutManager = LinearLayoutManager(this)
        // This defaults to 1 when the extra is missing, and the adapter treats the list as free
        // only when the value is exactly 2.
        val isfree = intent.getIntExtra("isvip", 1)
        // Only the three listed strings mark the user as not VIP; any other stored value,
        // including the empty default, counts as VIP.
        when (SPUtils.getInstance().getString("IS_OVERDUE", "")) {
            "1001", "1003", "1005" -> isVip = false
            else -> isVip = true
        }
        // The adapter starts empty and is filled later by showbookthreelist.
        unitRecycler.adapter = NewBookUnitAdapter()
        (unitRecycler.adapter as NewBookUnitAdapter).setVip(isVip)
        (unitRecycler.adapter as NewBookUnitAdapter).setFree(isfree == 2)
        findViewById<TextView>(R.id.titile).text = intent.getStringExtra("name")
        // This is the first load of the screen, for the second-level classification given in the
        // intent at page 0.
        bookUnitPresent.getbooktwolist(intent.getStringExtra("classificationTwoId"), page, "2")
    }

    override fun initListener() {
        super.initListener()
        // Opens the VIP payment screen; the VIP flag here is not re-read when the user returns.
        findViewById<TextView>(R.id.open_vip).setOnClickListener {
            val intent = Intent()
            intent.setClass(this, PayForVipActivity::class.java)
            startActivity(intent)
        }
        findViewById<ImageView>(R.id.back_btn).setOnClickListener {
            finish()
        }
    }

    /**
     * The price, sell-type, share, loading and error callbacks do nothing on this screen.
     */
    override fun showPrice(data: PayTypeBean.Data) {
    }

    override fun showSellType(data: PayTypeBean.Data) {
    }

    override fun showbookthreelist(datums: List<BookThreeBean.Unit>) {
        // The first unit, if any, is marked selected before the list goes to the adapter, so it
        // shows as selected at once.
        datums.firstOrNull()?.isSelected = true
        // This assumes the adapter set in initView is still in place; the list is cast to
        // MutableList and replaces the adapter's data.
        findViewById<RecyclerView>(R.id.unit_list).adapter.apply {
            this as NewBookUnitAdapter
            setNewInstance(datums as MutableList<BookThreeBean.Unit>)
        }
    }

    /**
     * The presenter calls this with a paper id, which opens the paper in non-exam mode.
     */
    override fun getidanjump(testPaperId: String) {
        val intent = Intent()
        intent.putExtra("testPaperId", testPaperId)
        intent.putExtra("isExam", false)
        intent.setClass(this, TestInfoActivity::class.java)
        startActivity(intent)
    }

    override fun showShareDia(data: OrderBean.Data, price: List<BookThreeBean.Unit>) {
    }


    override fun showmsg(s: String) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show()
    }

    /**
     * Only the first question of the returned list is opened. An empty list opens nothing.
     */
    override fun jumtoLast(data: BigQuestionBean) {
        val one = data.data.list
        if (one.isEmpty()) return
        val intent = Intent()
        // The question id is sent as a string, while the other fields keep their own types.
        intent.putExtra("testQuestionOneId", one[0].id.toString())
        intent.putExtra("title", one[0].title)
        intent.putExtra("testPaperId", one[0].testPaperId)
        intent.putExtra("type", one[0].type)
        intent.putExtra(
            "titleDescribe",
            one[0].titleDescribe
        )
        // The value is classificationOneId, but it is stored under the key
        // "classificationOneType".
        intent.putExtra(
            "classificationOneType",
            one[0].classificationOneId
        )
        intent.setClass(this, PlayArticleActivity::class.java)
        startActivity(intent)
    }

    override fun showLoding(msg: String) {
    }

    override fun hideLoding() {
    }

    override fun showerr(err: String) {
    }

    override fun destoryData() {
    }
}
