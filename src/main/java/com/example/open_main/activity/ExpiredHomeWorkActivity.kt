/*
 * Shows a paged list of expired homework in a RecyclerView, fetched through
 * CompletedHomeWorkPresent and drawn when the presenter calls back showHomeWorkList. The page
 * field is the shared state. initView loads page 1, pull-to-refresh resets it to 1 and clears the
 * adapter, and load-more increments it before asking for more. showHomeWorkList reads it to decide
 * between replacing and appending rows. The presenter and adapter are lateinit and set in
 * initView, so nothing that uses them may run before it. An EventBus subscription reveals the
 * choose_btn layout when a ShowBottomLayout event arrives.
 */
package com.example.open_main.activity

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

class ExpiredHomeWorkActivity : BaseActivity(),CompletedHomeWorkView {
    private lateinit var completedHomeWorkPresent: CompletedHomeWorkPresent
    /**
     * Current page number, starting at 1. showHomeWorkList treats 1 as "replace the list" and any
     * other value as "append".
     */
    private var page = 1
    private lateinit var adapter: QuestionOfClassAdapter

    override fun destoryData() {

    }

    override fun getLayoutId(): Int = R.layout.activity_expired_home_work

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here lets onPlayEvent receive ShowBottomLayout posts on the main thread.
        EventBus.getDefault().register(this)
        setDefaultStatusBar(R.color.colorgray, true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun  onPlayEvent(event: Event.ShowBottomLayout){
       // Only makes the layout visible; the event's contents are not read.
       findViewById<RelativeLayout>(com.example.main.R.id.choose_btn).visibility = View.VISIBLE
    }

    override fun initListener() {
        super.initListener()
        findViewById<ImageView>(R.id.back_btn).setOnClickListener {
            finish()
        }
        findViewById<SmartRefreshLayout>(com.example.main.R.id.refresh_layout).setOnLoadMoreListener {
            // Incremented before the request, so after page 1 the next load-more asks for page 2,
            // and the reply is appended because page is no longer 1.
            page++
            completedHomeWorkPresent.findAllOutDateHomeWork(page)
        }
        findViewById<SmartRefreshLayout>(com.example.main.R.id.refresh_layout).setOnRefreshListener {
            // Resetting to 1 and clearing the adapter before the request means the reply goes
            // through setNewInstance and replaces the list.
            page = 1
            (findViewById<RecyclerView>(R.id.expired_list).adapter as QuestionOfClassAdapter).setList(null)
            completedHomeWorkPresent.findAllOutDateHomeWork(page)

        }
    }
    override fun initView() {
        // Attaching this activity as the view routes the presenter's results back to
        // showHomeWorkList and showMsg.
        completedHomeWorkPresent =  CompletedHomeWorkPresent().apply {
            attachView(this@ExpiredHomeWorkActivity)
        }
        findViewById<TextView>(R.id.titile).text = intent.getStringExtra("title")
        adapter = QuestionOfClassAdapter(R.layout.item_class_mesage)
        adapter.setActivity(this)
        findViewById<RecyclerView>(R.id.expired_list).adapter = adapter
        findViewById<RecyclerView>(R.id.expired_list).layoutManager = LinearLayoutManager(MyApplication.context)

        // Initial request for page 1.
        completedHomeWorkPresent.findAllOutDateHomeWork(page)


    }

    override fun showHomeWorkList(data: List<HttpHomeWorkBean.HomeWork>) {
        adapter.apply {
            // For example, with page 3 the rows are added after those of pages 1 and 2.
            if (page == 1){
                setNewInstance(data as MutableList<HttpHomeWorkBean.HomeWork>)
            }else{
                addData(data)
            }
        }
        // Both finish calls run whichever gesture started the request, so either spinner stops.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
    }

    override fun showMsg(msg: String) {
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show()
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
}
