/*
 * Shows a list of placeholder article entries that opens the article catalogue when an entry is
 * tapped. initView builds the adapter over the shared data list, and initData then fills that list
 * and notifies the adapter. Pull to refresh and load more only show a toast and end the indicator,
 * without changing the list.
 */
package com.example.open_main.activity

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.example.common.core.BaseActivity
import com.example.main.R
import com.example.open_main.adapter.ReadArticleAdapter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_read_article.*

class ReadArticleActivity : BaseActivity(), OnRefreshLoadMoreListener, OnItemClickListener {

    lateinit var adapter: ReadArticleAdapter
    var page = 0
    val data = ArrayList<String>()
    override fun destoryData() {

    }

    override fun getLayoutId(): Int = layoutId

    override fun initView() {

        setDefaultStatusBar()

        // The adapter gets the same list instance, so later additions to data appear once
        // notifyDataSetChanged is called.
        adapter = ReadArticleAdapter(data)
        adapter.setOnItemClickListener(this)
        recycler_view.adapter = adapter
        recycler_view.layoutManager = LinearLayoutManager(this)
        refresh_layout.setOnRefreshLoadMoreListener(this)

    }

    override fun initData() {

        // This relies on initView having already assigned the lateinit adapter; otherwise
        // addTestData would throw.
        addTestData()
    }

    override fun initListener() {
        super.initListener()
    }

    fun addTestData() {
        // The range 0..10 is inclusive, so eleven blank entries are added.
        for (i in 0..10) {
            data.add("")
        }
        adapter.notifyDataSetChanged()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        ToastUtils.showShort("刷新")
        refreshLayout.finishRefresh()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        ToastUtils.showShort("加载")
        refreshLayout.finishLoadMore()
    }

    // adapter 点击事件
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The tapped position is not passed on, so every entry opens the same catalogue screen.
        val intent = Intent()
        intent.setClass(this, ArticleCatalogueActivity::class.java)
        startActivity(intent)
    }

    private val layoutId = R.layout.activity_read_article

}
