/*
 * Lists article entries in a RecyclerView and opens PlayArticleActivity when an entry's check or
 * download button is tapped. The data list is handed to the adapter, so rows appear by adding to
 * that list and then notifying the adapter.
 */
package com.example.open_main.activity

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.example.common.core.BaseActivity
import com.example.main.R
import com.example.open_main.adapter.ArticleCatalogueAdapter

class ArticleCatalogueActivity : BaseActivity(), OnItemChildClickListener {

    lateinit var adapter: ArticleCatalogueAdapter
    val data = ArrayList<String>()

    override fun getLayoutId(): Int {
        return R.layout.activity_article_catalogue
    }

    override fun initView() {
        setDefaultStatusBar()
        adapter = ArticleCatalogueAdapter(data)
        // Only these three child views report taps to onItemChildClick; other taps inside a row
        // are ignored.
        adapter.addChildClickViewIds(R.id.iv_check, R.id.iv_lock,R.id.iv_download)
        adapter.setOnItemChildClickListener(this)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this@ArticleCatalogueActivity)
    }

    override fun initData() {
        addTestData()
    }

    override fun destoryData() {

    }

    fun addTestData(){
        // The range 0..10 is inclusive, so this adds 11 empty rows, and notifyDataSetChanged then
        // redraws the whole list.
        for (i in 0..10) {
            data.add("")
        }
        adapter.notifyDataSetChanged()
    }

    override fun onItemChildClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        when (view.id) {
            R.id.iv_lock -> {
                return
            }
        }
        // Runs for the check and download buttons; a locked article stays closed. It passes no
        // position or item extras.
        startActivity(Intent().apply {
            setClass(this@ArticleCatalogueActivity,PlayArticleActivity::class.java)
        })
    }
}
