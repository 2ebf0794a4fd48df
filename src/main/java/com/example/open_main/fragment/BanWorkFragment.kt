/*
 * Loads the class's homework through BanWorkPresent, one page per request, and shows the replies
 * in a RecyclerView. initView registers with EventBus, sets up the adapter, attaches the presenter
 * and asks for page 1. Pull-to-refresh and any ReFreshHomeWork event reset page to 1, and
 * load-more raises it by one. showHomeWorkList reads the same page field to choose between
 * replacing and appending, and it ends both the refresh and the load-more spinners. The four
 * entries on the page only start other screens.
 */
package com.example.open_main.fragment

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.common.core.BaseFragment
import com.example.common.util.Event
import com.example.main.R
import com.example.open_main.activity.CompletedHomeWorkActivity
import com.example.open_main.activity.ExpiredHomeWorkActivity
import com.example.open_main.activity.GrowthRecordActivity
import com.example.open_main.activity.MyClassActivity
import com.example.open_main.adapter.QuestionOfClassAdapter
import com.example.open_main.bean.HttpHomeWorkBean
import com.example.open_main.presenter.BanWorkPresent
import com.example.open_main.view.BanWorkView
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The homework tab of a student in a class: the class's homework in pages of 10, and the way to
 * the class, the completed and expired homework and the growth record.
 */
class BanWorkFragment : BaseFragment(), BanWorkView {
    override fun getPageName(): String = "作业Fragment"
    private lateinit var banWorkPresent: BanWorkPresent
    private lateinit var adapter: QuestionOfClassAdapter
    /**
     * The page of the last request. showHomeWorkList reads it when the reply arrives, so it is set
     * before each request is sent.
     */
    private var page = 1

    override fun getLayoutId(): Int = R.layout.fragment_ban_work

    override fun initView(v: View) {
        ImmersionBar.with(this).apply {
            statusBarView(v.findViewById<View>(R.id.top_view))
            statusBarDarkFont(true)
            init()
        }
        // Registered here and unregistered only in onDestroy, so events arrive for the fragment's
        // whole life.
        EventBus.getDefault().register(this)
        adapter = QuestionOfClassAdapter(R.layout.item_class_mesage).also { it.setActivity(requireActivity()) }
        v.findViewById<RecyclerView>(R.id.work_list).layoutManager = LinearLayoutManager(context)
        v.findViewById<RecyclerView>(R.id.work_list).adapter = adapter
        // Attached before the first request, so the reply has a view to reach.
        banWorkPresent = BanWorkPresent().also { it.attachView(this) }
        banWorkPresent.getAllHomeWork(page)
    }

    override fun initListener() {
        val v = requireView()
        v.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener { reload() }
        v.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnLoadMoreListener {
            // Raised before the request is sent. After a refresh, the first swipe up asks for page
            // 2 and the second asks for page 3.
            page++
            banWorkPresent.getAllHomeWork(page)
        }
        v.findViewById<View>(R.id.my_class).setOnClickListener { open(MyClassActivity::class.java, "我的班级") }
        v.findViewById<View>(R.id.completed_work).setOnClickListener { open(CompletedHomeWorkActivity::class.java, "已完成作业") }
        v.findViewById<View>(R.id.expired_work).setOnClickListener { open(ExpiredHomeWorkActivity::class.java, "已过期作业") }
        v.findViewById<View>(R.id.growth_record).setOnClickListener {
            startActivity(Intent(context, GrowthRecordActivity::class.java).putExtra("name", "成长记录"))
        }
    }

    /**
     * The three list screens get their title under the "title" extra, while the growth record is
     * opened with a "name" extra instead.
     */
    private fun open(screen: Class<*>, title: String) {
        startActivity(Intent(context, screen).putExtra("title", title))
    }

    private fun reload() {
        page = 1
        banWorkPresent.getAllHomeWork(page)
    }

    /**
     * Any ReFreshHomeWork post, from any sender, restarts the list at page 1 on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event.ReFreshHomeWork) {
        reload()
    }

    override fun showHomeWorkList(data: List<HttpHomeWorkBean.HomeWork>) {
        // Set only when a reply arrives, so the no-data layout cannot appear before the first
        // answer.
        adapter.setEmptyView(R.layout.no_data_layout)
        // Page 1 replaces all rows, whether it comes from the first load, a pull-to-refresh or an
        // event. Later pages add their items below the rows already shown.
        if (page == 1) adapter.setList(data) else adapter.addData(data)
        // Both spinners are ended on every reply, because either gesture may have started the
        // request.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
    }

    /**
     * This screen ignores the presenter's loading and error callbacks.
     */
    override fun showLoding(msg: String?) {
    }

    override fun hideLoding() {
    }

    override fun showerr(err: String?) {
    }

    /**
     * Unregisters after super.onDestroy; after this returns, no more events are delivered.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
