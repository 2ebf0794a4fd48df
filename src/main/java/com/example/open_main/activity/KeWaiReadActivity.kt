/*
 * Shows paged lists of reading questions for one of two reading types, chosen from tabs of books.
 * Loading runs as a chain of presenter callbacks. `getlistdata(type)` returns books to
 * `showbooklist`, which builds the tab indicator and requests the first book. `showReadInfo` takes
 * the first entry's `testPaperId` and requests a page, and `showlist` replaces or appends rows.
 * Refresh and load-more reuse the stored `testPaperId` with the shared `page` counter. A
 * `KeWaiTypeSet` event, received between registration in `initView` and unregistration in
 * `onDestroy`, switches the type and restarts the chain.
 */
package com.example.open_main.activity

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SPUtils
import com.example.common.core.BaseActivity
import com.example.main.R
import com.example.open_main.adapter.KeWaiReadIndicatorAdapter
import com.example.open_main.adapter.KeWaiReadItemAdapter
import com.example.open_main.bean.BigQuestionBean
import com.example.open_main.bean.BookListBean
import com.example.open_main.bean.GetReadBean
import com.example.open_main.presenter.KeWaiReadPresent
import com.example.open_main.util.Event
import com.example.open_main.view.KeWaiReadView
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class KeWaiReadActivity : BaseActivity(), KeWaiReadView {
    /**
     * Sent to `getlistdata`; only the `KeWaiTypeSet` handler changes it, to "8" or "9".
     */
    private var type = "8"
    /**
     * Shared by refresh, load-more, tab selection and type change; `showlist` reads it to choose
     * between replacing and appending rows.
     */
    private var page = 1
    private lateinit var keWaiReadPresent: KeWaiReadPresent
    /**
     * Set in `showReadInfo` and reused by refresh and load-more, which do not fetch read info
     * again.
     */
    private var testPaperId = ""
    private var isVip = false

    override fun getLayoutId(): Int {
        return R.layout.activity_ke_wai_read
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultStatusBar(R.color.color_339DFE, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun initView() {
        // This registration is paired with the unregister call in `onDestroy`.
        EventBus.getDefault().register(this)
        keWaiReadPresent = KeWaiReadPresent()
        keWaiReadPresent.attachView(this)
        // Only the three listed stored values give false; any other value, including the empty
        // default when the key is absent, gives true.
        isVip =  when(SPUtils.getInstance().getString("IS_OVERDUE", "")){
            "1003","1005","1001"->false
            else-> true
        }
        findViewById<RecyclerView>(R.id.big_list).layoutManager = LinearLayoutManager(this)
        val keWaiReadItemAdapter = KeWaiReadItemAdapter(R.layout.item_kewai_read)
        // The flag is passed to the adapter once here; later changes to `isVip` do not reach it.
        keWaiReadItemAdapter.setVip(isVip)
        findViewById<RecyclerView>(R.id.big_list).adapter = keWaiReadItemAdapter
        keWaiReadPresent.getlistdata(type)
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnLoadMoreListener {
            // The page is raised before the request, so from 1 to 2 `showlist` appends instead of
            // replacing.
            page++
            keWaiReadPresent.getBigQuestionList(testPaperId, page.toString())

        }
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener {
            page = 1
            keWaiReadPresent.getBigQuestionList(testPaperId, page.toString())
        }

    }

    override fun initListener() {
        super.initListener()
        findViewById<ImageView>(R.id.back_btn).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.right_btn).setOnClickListener {
            val intent = Intent()
            // The current title is passed on as the `title` extra.
            intent.putExtra("title", findViewById<TextView>(R.id.titile).text.toString())
            intent.setClass(this, KeWaiReadTypeActivity::class.java)
            startActivity(intent)
            // Called right after `startActivity` so the new screen slides in from the bottom while
            // this one stays still.
            overridePendingTransition(R.anim.activity_push_bottom_in, R.anim.activity_push_none)
        }
    }

    override fun showbooklist(list: List<BookListBean.Book>) {

        // 初始化magic_indicator
        val commonNavigator = CommonNavigator(this)
        var mAdapter = KeWaiReadIndicatorAdapter()

        // The helper is bound to the same `type_list` indicator that receives the navigator below.
        val mFragmentContainerHelper = FragmentContainerHelper(findViewById<MagicIndicator>(R.id.type_list))
        mAdapter.setMDataList(list as MutableList<BookListBean.Book>)
        mAdapter.setFragmentContainerHelper(mFragmentContainerHelper)
        mAdapter.setOnIndicatorSelectListener(object :
            KeWaiReadIndicatorAdapter.IndicatorSelectListener {
            override fun onIndicatorSelect(position: Int) {
                // Resetting the page makes the result chain end in a replacement of the list, not
                // an append.
                page = 1
                keWaiReadPresent.getRead(list[position].id.toString())

            }

        })
        commonNavigator.adapter = mAdapter
        findViewById<MagicIndicator>(R.id.type_list).navigator = commonNavigator
        // Loads the first book without a tap, so this code expects the book list to have at least
        // one entry.
        keWaiReadPresent.getRead(list[0].id.toString())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabChangeEvent(
        event: Event.KeWaiTypeSet
    ) {
        // Any other type leaves the title and type unchanged but still reloads the list, from its
        // first page.
        when (event.type) {
            8 -> {
                findViewById<TextView>(R.id.titile).text = "美文阅读"
                type = "8"
            }
            9 -> {
                findViewById<TextView>(R.id.titile).text = "时文阅读"
                type = "9"
            }
        }
        page = 1
        keWaiReadPresent.getlistdata(type)
    }

    override fun showReadInfo(data: MutableList<GetReadBean.Data>) {
        // Only the first entry is used; its id is stored so that later refresh and load-more calls
        // hit the same test paper.
        testPaperId = data[0].testPaperId.toString()
        keWaiReadPresent.getBigQuestionList(
            data[0].testPaperId.toString(),
            page.toString()
        )
    }

    override fun showlist(data: BigQuestionBean) {
        (findViewById<RecyclerView>(R.id.big_list).adapter as KeWaiReadItemAdapter).setEmptyView(R.layout.no_data_layout)
        // Both indicators are finished on every result, because this callback cannot tell whether
        // a refresh or a load-more triggered it.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
        // Page 1 replaces the adapter's rows; any later page, e.g. 3 after two load-mores, appends
        // to them.
        if (page == 1) {
            (findViewById<RecyclerView>(R.id.big_list).adapter as KeWaiReadItemAdapter).setNewInstance(
                data.data.list as MutableList<BigQuestionBean.Datum>
            )
        } else {
            (findViewById<RecyclerView>(R.id.big_list).adapter as KeWaiReadItemAdapter).addData(data.data.list)
        }
    }

    override fun showLoding(msg: String?) {

    }

    override fun hideLoding() {

    }

    override fun showerr(err: String?) {

    }

    override fun destoryData() {

    }
}
