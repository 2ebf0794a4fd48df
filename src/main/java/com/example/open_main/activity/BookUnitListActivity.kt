/*
 * Shows the units of a book classification in a list. It asks a presenter for them on startup and
 * again whenever a chapter event arrives over EventBus, and fills the adapter when the presenter
 * calls back through the view methods. A stored expiry code and the "isvip" intent extra decide
 * whether the open-VIP entry shows and how the adapter marks items. A unit-download event builds a
 * fresh DownloadTask and runs it, and a presenter callback can open the test-paper screen.
 */
package com.example.open_main.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.SPUtils
import com.example.common.core.BaseActivity
import com.example.common.util.Event
import com.example.common.util.FileUtils
import com.example.main.R
import com.example.open_main.adapter.BookUnitAdapter
import com.example.open_main.bean.BigQuestionBean
import com.example.open_main.bean.BookThreeBean
import com.example.open_main.bean.OrderBean
import com.example.open_main.bean.PayTypeBean
import com.example.open_main.presenter.BookUnitPresent
import com.example.open_main.view.BookUnitView
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.kotlin.enqueue4WithSpeed
import kotlinx.android.synthetic.main.activity_book_unit_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BookUnitListActivity : BaseActivity(), BookUnitView {

    private lateinit var task:DownloadTask

    /**
     * Set once in initView from the stored IS_OVERDUE code and passed to the adapter; it is true
     * unless the code is one of the three listed values.
     */
    private var isVip = false

    /**
     * Page index passed to both presenter list calls; nothing in this class changes it, so every
     * request uses 0.
     */
    private var page=0

    override fun getLayoutId(): Int {
        return R.layout.activity_book_unit_list
    }

    private lateinit var bookUnitPresent: BookUnitPresent

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so the two @Subscribe methods receive
        // events only while the activity exists.
        EventBus.getDefault().register(this)
    }

    override fun initView() {
        setAndroidNativeLightStatusBar(this,true)
        bookUnitPresent=BookUnitPresent()
        bookUnitPresent.attachView(this)
        unit_list.layoutManager=LinearLayoutManager(this)
        // Defaults to 1 when the extra is missing; 1 shows the open-VIP entry to non-VIP users,
        // and 2 marks the adapter as free.
        var vip=this.intent.getIntExtra("isvip",1)
        var type = SPUtils.getInstance().getString("IS_OVERDUE", "")
        // For example, a stored 1003 makes isVip false; any other stored value, including the
        // default returned when the key is absent, makes it true.
        when (type) {
            "1001", "1003", "1005" -> isVip = false
            else -> {
                isVip = true
            }
        }
        // For VIP users open_vip keeps whatever visibility the layout gives it.
        if(!isVip){
            if(vip==1){
                open_vip.visibility= View.VISIBLE
            }else{
                open_vip.visibility= View.GONE
            }
        }

        // The adapter has to exist before the list request below, since showbookthreelist casts
        // unit_list.adapter to BookUnitAdapter.
        unit_list.adapter =  BookUnitAdapter(R.layout.item_book_unit)
        (unit_list.adapter as BookUnitAdapter).setVip(isVip)
        (unit_list.adapter as BookUnitAdapter).setFree(vip==2)
        titile.text=intent.getStringExtra("name")
        bookUnitPresent.getbooktwolist(intent.getStringExtra("classificationTwoId"),page)

    }

    //eventbus接受获取章节id，获取里边的testid

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabChangeEvent(event: Event.GetTestId) {
       // Requests the units of the chapter named by the event; the results arrive in
       // showbookthreelist.
       bookUnitPresent.getbooktlist(event.classificationThreeId,page);
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    //eventbus接受下载单元的事件

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabChangeEvent(event: Event.DownloadUnit) {
        // A new task is built on every event and replaces the previous one in the task field.
        initTask()
        task.enqueue4WithSpeed({
            Log.d("sss","ss")
        }, { _, _, _ ->
        }, null, { _, info, _, _ ->
            Log.d("sss","ss")


        }, null, null, null, { task, cause, _, taskSpeed ->
            Log.d("sss",cause.toString()+" "+taskSpeed.averageSpeed())
            // Clears the tag once the task ends, whatever the cause.
            task.tag=null

        })
    }

    private fun initTask(){
        // When the system property is set, it overrides the fallback address.
        val url = System.getProperty("app.unit.download.url", "https://cdn.llscdn.com/yy/files/xs8qmxn8-lls-LLS-5.8-800-20171207-111607.apk")
        //获取路径
        val file = FileUtils.getParentFile(this)

        // The fixed filename and setPassIfAlreadyCompleted(false) mean each download writes the
        // same file again instead of being skipped.
        task = DownloadTask.Builder(url, file)
        .setFilename("single-test")
        // the minimal interval millisecond for callback progress
        .setMinIntervalMillisCallbackProcess(16)
        // do re-download even if the task has already been completed in the past.
            .setPassIfAlreadyCompleted(false)
            .build()
    }
    /**
     * 点击事件处理
     */
    override fun initListener() {
        super.initListener()
        open_vip.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val intent = Intent()
                intent.setClass(this@BookUnitListActivity, PayForVipActivity::class.java)
                this@BookUnitListActivity.startActivity(intent)
            }

        })


        back_btn.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    override fun destoryData() {

    }

    override fun showShareDia(data: OrderBean.Data, price: List<BookThreeBean.Unit>) {
        TODO("Not yet implemented")
    }

    override fun showSellType(data: PayTypeBean.Data) {

    }

    override fun showmsg(s: String) {
        Toast.makeText(this@BookUnitListActivity,s,Toast.LENGTH_SHORT).show()
    }

    /**
     * Opens the test info screen for the given paper in non-exam mode.
     */
    override fun getidanjump(testPaperId: String) {
        var intent= Intent()
        intent.putExtra("testPaperId",testPaperId)
        intent.putExtra("isExam",false)
        intent.setClass(this,TestInfoActivity::class.java)
        this.startActivity(intent)
    }

    /**
     * Replaces the whole list content with the presenter's result.
     */
    override fun showbookthreelist(datums: List<BookThreeBean.Unit>) {
        (unit_list.adapter as BookUnitAdapter).setNewInstance(datums as MutableList<BookThreeBean.Unit>)
    }

    override fun showLoding(msg: String?) {
        TODO("Not yet implemented")
    }

    override fun hideLoding() {
        TODO("Not yet implemented")
    }

    override fun showerr(err: String?) {
        TODO("Not yet implemented")
    }

    override fun jumtoLast(data: BigQuestionBean) {
        TODO("Not yet implemented")
    }

    override fun showPrice(data: PayTypeBean.Data) {
        TODO("Not yet implemented")
    }
}
