/*
 * Shows the units of one book classification and lets the user select, price, buy and download
 * them. initView creates BookUnitPresent and attaches this activity as its BookUnitView. The
 * presenter then reports back through the overridden callbacks, such as showbookthreelist,
 * showPrice, showSellType and showShareDia. EventBus events, handled on the main thread between
 * onCreate and onDestroy, start further presenter requests or a file download. The adapter's unit
 * list, and each unit's selected flag, is the shared state that pricing, ordering and sell-type
 * handling read or change.
 */
package com.example.open_main.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.SPUtils
import com.example.common.core.BaseActivity
import com.example.common.util.DialogUtils
import com.example.common.util.FileUtils
import com.example.main.R
import com.example.open_main.adapter.ManMachineNewBookUnitAdapter
import com.example.open_main.bean.BigQuestionBean
import com.example.open_main.bean.BookThreeBean
import com.example.open_main.bean.OrderBean
import com.example.open_main.bean.PayTypeBean
import com.example.open_main.fragment.WxClickListener
import com.example.open_main.presenter.BookUnitPresent
import com.example.open_main.util.Event
import com.example.open_main.view.BookUnitView
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.kotlin.enqueue4WithSpeed

import java.io.File

import kotlinx.android.synthetic.main.activity_book_unit_list_new_for_man_machine.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements BookUnitView so the presenter attached in initView can push results into this screen;
 * every event handler uses the lateinit bookUnitPresent, so initView must have run before any
 * event arrives.
 */
class NewBookUnitListForManMachineActivity : BaseActivity(), BookUnitView {
    override fun getLayoutId(): Int {
        return R.layout.activity_book_unit_list_new_for_man_machine
    }

    /**
     * Set in initView from the stored "IS_OVERDUE" string and handed to the adapter: the three
     * listed codes give false, and any other value, including the empty default or null, gives
     * true.
     */
    private var isVip = false


    /**
     * Never changed in this class, so both list requests always ask for page 0.
     */
    private var page = 0

    private lateinit var bookUnitPresent: BookUnitPresent
    /**
     * Rebuilt by initTask on every DownloadUnit event, just before it is enqueued.
     */
    private lateinit var task: DownloadTask
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here is what lets the @Subscribe handlers receive events; it is paired with
        // the unregister in onDestroy so the bus stops delivering to and holding this activity
        // once it is gone.
        EventBus.getDefault().register(this)
    }

    /**
     * All handlers share the name onTabChangeEvent; EventBus picks the handler by the event's
     * parameter type, so each overload receives only its own event class.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabChangeEvent(event: Event.JumToLast) {
        // Requests the big-question list for the event item's test paper id, sent as a string.
        bookUnitPresent.getBigQuestionList(event.item.testPaperId.toString())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabChangeEvent(event: com.example.common.util.Event.GetTestId) {

        // Requests the units of the event's third-level classification at the current page.
        bookUnitPresent.getbooktlist(event.classificationThreeId, page)

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabChangeEvent(event: com.example.common.util.Event.GetPayPrice) {
        // Builds a comma-joined list of selected unit ids in adapter order. For example, selected
        // ids 3 and 7 give "3,7,", and the trailing comma is then dropped to send "3,7". With no
        // unit selected there is nothing to price.
        val buffer = StringBuffer()
        val unitAdapter = unit_list.adapter as ManMachineNewBookUnitAdapter
        unitAdapter.data.forEach {
            if (it.selected) {
                buffer.append(it.id.toString() + ",")
            }
        }
        if (buffer.isEmpty()) return

        // drop the trailing comma
        var data = buffer.toString().substring(0, buffer.toString().lastIndex)

        // The second-level id goes as a string together with the joined unit ids, for example
        // "3,7".
        bookUnitPresent.getPayPrice(
            event.twoId.toString(),
            data
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabChangeEvent(event: com.example.common.util.Event.GetPayType) {
        // Requests the sell type for the given second-level id; the answer is shown by
        // showSellType.
        bookUnitPresent.getPayType(event.twoId.toString())
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabChangeEvent(event: com.example.common.util.Event.DownloadUnit) {

        // A fresh task is built for every event, so repeated downloads all use the same file name
        // in the same folder.
        initTask()
        task?.let {

            // Every callback only logs, except the end callback, which logs the end cause and
            // average speed and then clears the task's tag.
            it.enqueue4WithSpeed(
                onTaskStart = {
                    Log.d("sss", "ss")
                },
                onConnectStart = { _, _, _ ->
                },
                onInfoReadyWithSpeed = { _, info, _, _ ->
                    Log.d("sss", "ss")
                },
                onTaskEndWithSpeed = { task, cause, realCause, taskSpeed ->
                    Log.d("sss", "$cause ${taskSpeed.averageSpeed()}")
                    task.tag = null

                })
        }
    }

    /**
     * init task
     */
    private fun initTask() {
        // The system property, when set, overrides the built-in default address.
        val url =
            System.getProperty("app.unit.download.url", "https://cdn.llscdn.com/yy/files/xs8qmxn8-lls-LLS-5.8-800-20171207-111607.apk")
        // If FileUtils returns null here, the !! below throws and the download event fails.
        val parentFile: File? = FileUtils.getParentFile(this)
        // The fixed file name means each download writes to the same file, and progress callbacks
        // come at most every 16 ms.
        task = DownloadTask.Builder(url, parentFile!!)
            .setFilename("single-test")
            // the minimal interval millisecond for callback progress
            .setMinIntervalMillisCallbackProcess(16)
            // ignore the same task has already completed in the past.
            .setPassIfAlreadyCompleted(false)
            .build()
    }

    override fun showLoding(msg: String?) {
    }


    override fun initView() {
        setAndroidNativeLightStatusBar(this, true)
        // The presenter is attached before the first request below, so its answers can reach this
        // view.
        bookUnitPresent = BookUnitPresent()
        bookUnitPresent.attachView(this)
        unit_list.layoutManager = LinearLayoutManager(this)


        // Defaults to 1; the adapter treats units as free only when the value is 2.
        var isfree = intent.getIntExtra("isvip", 1)

        val vip =
            SPUtils.getInstance().getString("IS_OVERDUE", "")
        if (vip != null)
            when (vip) {
                "1001" -> isVip = false
                "1003" -> isVip = false
                "1005" -> isVip = false
                else -> {
                    isVip = true
                }
            }
        else
            isVip = true

        // The adapter is installed before the request on the next lines, so later callbacks can
        // cast unit_list.adapter to this type.
        val unitAdapter = ManMachineNewBookUnitAdapter()
        unit_list.adapter = unitAdapter
        unitAdapter.setVip(isVip)
        unitAdapter.setFree(isfree == 2)
        titile.text = intent.getStringExtra("name")
        bookUnitPresent.getbooktwolist(intent.getStringExtra("classificationTwoId"), page, "2")


    }

    override fun initListener() {
        super.initListener()
        open_vip.setOnClickListener {
            val intent = Intent()
            intent.setClass(this, PayForVipActivity::class.java)
            startActivity(intent)
        }
        back_btn.setOnClickListener {
            finish()
        }
        // Submits the selected units in adapter order; with nothing selected, an empty list is
        // still submitted.
        buy_layout.setOnClickListener {
            var list = ArrayList<BookThreeBean.Unit>()
            val unitAdapter = unit_list.adapter as ManMachineNewBookUnitAdapter
            unitAdapter.data.forEach {
                if (it.selected) {
                    list.add(it)
                }
            }
            bookUnitPresent.submitOrder(list)
        }
    }

    override fun showShareDia(data: OrderBean.Data, prices: List<BookThreeBean.Unit>) {

        // Builds a bottom-anchored payment dialog.
        var dia = DialogUtils.getinstence().initDialog(this, R.layout.dia_pay, Gravity.BOTTOM)
        val priceText = dia.findViewById<TextView>(R.id.price_text)
        val menuTextText = dia.findViewById<TextView>(R.id.menu_text)
        menuTextText.text = "试卷下载"
        // Copies the text that showPrice last wrote, so the dialog shows the layout's default
        // until a price has arrived.
        priceText.text = price.text


        var close_btn: ImageView = dia.findViewById(R.id.close_btn)
        close_btn.setOnClickListener(CloseClickListener(dia))
        // 支付底部弹框
        var sendtowx = dia.findViewById<TextView>(R.id.sendtowx)
        // The WeChat listener receives the order data and the dialog; the close and Zfb listeners
        // receive only the dialog.
        sendtowx.setOnClickListener(
            WxClickListener(
                data,
                dia
            )
        )
        var sendtozfb = dia.findViewById<TextView>(R.id.sendtozfb)
        sendtozfb.setOnClickListener(ZfbClickListener(dia))
        dia.show()

    }

    override fun showbookthreelist(datums: List<BookThreeBean.Unit>) {
        // The first unit, if any, is preselected before the list is handed to the adapter.
        datums.firstOrNull()?.selected = true
        val unitAdapter = unit_list.adapter as ManMachineNewBookUnitAdapter
        // With an empty list, the adapter shows no_data_layout instead of rows.
        unitAdapter.setEmptyView(R.layout.no_data_layout)
        unitAdapter.setNewInstance(datums as MutableList<BookThreeBean.Unit>)

    }

    override fun destoryData() {
    }

    override fun hideLoding() {
    }

    override fun showerr(err: String?) {
    }

    /**
     * Opens TestInfoActivity for the given paper in non-exam mode.
     */
    override fun getidanjump(testPaperId: String) {
        val intent = Intent()
        intent.putExtra("testPaperId", testPaperId)
        intent.putExtra("isExam", false)
        intent.setClass(this, TestInfoActivity::class.java)
        startActivity(intent)
    }

    override fun showmsg(s: String) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show()
    }

    override fun jumtoLast(data: BigQuestionBean) {
        // Only the first question of the returned list is opened; an empty list opens nothing.
        var item = data.data.list.firstOrNull() ?: return
        var intent = Intent()
        // The receiving screen must read the classification id under the key
        // "classificationOneType", not under a key named after the id.
        intent.putExtra(
            "testQuestionOneId",
            item.id.toString()
        )
        intent.putExtra(
            "title",
            item.title
        )
        intent.putExtra(
            "testPaperId",
            item.testPaperId
        )
        intent.putExtra(
            "type",
            item.type
        )
        intent.putExtra(
            "titleDescribe",
            item.titleDescribe
        )
        intent.putExtra(
            "classificationOneType",
            item.classificationOneId
        )
        intent.setClass(this, PlayArticleActivity::class.java)
        startActivity(intent)
    }

    override fun showSellType(data: PayTypeBean.Data) {
        // The bottom bar becomes visible for any sell type; an unknown value leaves the buy label
        // unchanged.
        bottom_layout.visibility = View.VISIBLE
        when (data.sellType) {
            "1" -> {
                buy_type.text = "整套购买"
                val unitAdapter = unit_list.adapter as ManMachineNewBookUnitAdapter
                // For "1", all units are marked selected, so pricing and ordering cover the whole
                // set; notifyDataSetChanged redraws the rows with the new flags.
                unitAdapter.setAllBuy(true)
                unitAdapter.data.forEach {
                    it.selected= true
                }
                unitAdapter.notifyDataSetChanged()
            }
            "2" -> buy_type.text = "单独购买"
        }
    }

    override fun showPrice(data: PayTypeBean.Data) {

        var length = if (data.threes is HashMap<*, *>) {
            data.threes.size
        } else {
            0
        }
        // Prefixes the price with the yuan sign; showShareDia later copies this text into the
        // payment dialog.
        price.text = "￥${data.price}"
    }
}
