/*
 * Shows a paged list of homework filtered by a state taken from the launching intent, with
 * pull-to-refresh, load-more and a manage mode for deleting several items at once. A page counter
 * drives loading: refresh resets it to 1, load-more increments it, showHomeWorkList replaces the
 * list on page 1 and appends otherwise, and showerr steps it back after a failed load. Deleting
 * sends the selected ids to CompletedHomeWorkPresent, and its reply arrives in showMsg, which
 * reloads from page 1. The activity listens on EventBus from onCreate until onDestroy. A
 * ShowBottomLayout event reveals the selection bar.
 */
package com.example.open_main.activity

import android.content.ContentProvider
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.common.MyApplication
import com.example.common.core.BaseActivity
import com.example.common.util.DialogUtils
import com.example.common.util.Event
import com.example.main.R
import com.example.open_main.adapter.QuestionOfClassAdapter
import com.example.open_main.bean.HttpHomeWorkBean
import com.example.open_main.presenter.CompletedHomeWorkPresent
import com.example.open_main.view.CompletedHomeWorkView
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 已经完成的作业
 */
class CompletedHomeWorkActivity: BaseActivity(), CompletedHomeWorkView {
    private lateinit var completedHomeWorkPresent: CompletedHomeWorkPresent
    private lateinit var adapter: QuestionOfClassAdapter
    /**
     * Defaults to 2 and is replaced by the intent's "state" extra. The same value is sent with
     * every list request and delete.
     */
    var state: Int = 2
    /**
     * One-based page number of the last page requested.
     */
    private var page = 1
    /**
     * True while manage mode is on; only setState changes it.
     */
    private var iseditor: Boolean = false


    override fun getLayoutId(): Int {
        return R.layout.activity_compeleted_home_work
    }

    override fun initView() {
        completedHomeWorkPresent = CompletedHomeWorkPresent()
        completedHomeWorkPresent.attachView(this)
        findViewById<TextView>(R.id.titile).text = intent.getStringExtra("title")
        state = intent.getIntExtra("state", 2)
        adapter = QuestionOfClassAdapter(R.layout.item_class_mesage).apply {
            setActivity(this@CompletedHomeWorkActivity)
        }
        findViewById<RecyclerView>(R.id.completed_list).adapter = adapter
        findViewById<RecyclerView>(R.id.completed_list).layoutManager = LinearLayoutManager(MyApplication.context)
        // The first load always asks for page 1.
        completedHomeWorkPresent.findAllCompleteHomeWork(page, state)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration here is paired with the unregister in onDestroy, so events stop once the
        // activity is gone.
        EventBus.getDefault().register(this)
        setDefaultStatusBar(R.color.colorgray, true)
    }

    /**
     * Runs on the main thread because it changes a view. It shows the selection bar without
     * changing iseditor.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlayEvent(event: Event.ShowBottomLayout) {
        findViewById<RelativeLayout>(R.id.choose_btn).visibility = View.VISIBLE
    }

    override fun initListener() {
        super.initListener()
        findViewById<TextView>(R.id.choose_view).setOnClickListener {
            // Select-all marks every loaded item, not just the visible ones, then redraws the
            // list.
            for (i in adapter.data) {
                i.isSelected = true
            }
            adapter.notifyDataSetChanged()
        }
        findViewById<TextView>(R.id.delete_red).setOnClickListener {
            // Joins the selected ids with commas. For selected ids 5 and 9 this builds "5,9,", and
            // the trim below leaves "5,9".
            val ids = StringBuffer()
            for (i in adapter.data) {
                if (i.isSelected) {
                    ids.append("${i.id},")
                }
            }
            var id = ""
            if (ids.isNotEmpty()) {
                // drop the trailing comma
                id = ids.toString().substring(0, ids.toString().lastIndex)
            } else {
                Toast.makeText(this@CompletedHomeWorkActivity, "请选择需要删除的作业", Toast.LENGTH_SHORT).show()
                // With nothing selected, a toast is shown and no dialog opens.
                return@setOnClickListener
            }
            // The first listener is the cancel action and does nothing. Only the second sends the
            // delete.
            DialogUtils.getinstence().showConfirmdia(
                this@CompletedHomeWorkActivity, "删除作业",
                "确定删除选中的作业么？",
                View.OnClickListener { },
                View.OnClickListener {
                    // The state goes as a string. The list is refreshed only when the presenter
                    // answers through showMsg.
                    completedHomeWorkPresent.deleteIds(id, state.toString())
                }
            )
        }
        findViewById<TextView>(R.id.complate_btn).setOnClickListener {
            setState()
        }
        findViewById<TextView>(R.id.right_text1).setOnClickListener {
            setState()
        }
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnLoadMoreListener {
            // The page is raised before the request. showerr lowers it again if that page fails.
            page ++
            completedHomeWorkPresent.findAllCompleteHomeWork(page, state)
        }
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener {
            page = 1
            completedHomeWorkPresent.findAllCompleteHomeWork(page, state)
        }

        //返回
        findViewById<ImageView>(R.id.back_btn).setOnClickListener {
            finish()
        }

    }

    /**
     * Toggles manage mode. Leaving it clears every item's selection, so the next time it opens
     * nothing is preselected.
     */
    private fun setState () {
        iseditor = !iseditor
        if (iseditor) {
            findViewById<TextView>(R.id.right_text1).text = "完成"
            findViewById<RelativeLayout>(R.id.choose_btn).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.right_text1).text = "管理"
            findViewById<RelativeLayout>(R.id.choose_btn).visibility = View.GONE
            for (i in adapter.data) {
                i.isSelected = false
            }
        }
        // The adapter gets the new flag before the redraw, so items are rebound in the new mode.
        adapter.setIseditor(iseditor)
        adapter.notifyDataSetChanged()
    }

    override fun destoryData() {
    }

    override fun showHomeWorkList(data: List<HttpHomeWorkBean.HomeWork>) {
        // The empty layout is set on each result and shows when the adapter ends up with no items.
        adapter.setEmptyView(R.layout.no_data_layout)
        if (page == 1) {
            // Page 1 replaces the whole list, so a refresh drops earlier pages. Later pages are
            // appended.
            adapter.setNewInstance(data as MutableList<HttpHomeWorkBean.HomeWork>)
        } else {
            adapter.addData(data)
        }
        // Both are finished because either a refresh or a load-more may be the call in progress.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
    }

    /**
     * Called after a delete. It shows the message and reloads from page 1 so removed items
     * disappear.
     */
    override fun showMsg(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        page = 1
        completedHomeWorkPresent.findAllCompleteHomeWork(page, state)
    }

    override fun showLoding(msg: String) {
    }

    override fun hideLoding() {

    }

    override fun showerr(err: String) {
        Toast.makeText(this, err, Toast.LENGTH_SHORT).show()
        // The failed page was not loaded, so the next load-more asks for it again.
        if (page > 1) page--
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
    }

    override  fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}

/**
 * Returns false for any provider it is called on.
 */
fun ContentProvider.asl() :Boolean{
    return false
}
