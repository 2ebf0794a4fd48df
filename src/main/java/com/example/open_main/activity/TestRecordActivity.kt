/*
 * Lists test records page by page in a RecyclerView inside a SmartRefreshLayout, fetching them
 * through TestRecordPresent with the intent's classificationFourId. The page field is the shared
 * cursor: initView asks for page 1, load-more increments it before asking, refresh sets it back to
 * 1, and showList reads it to replace or append. Both results and errors end the refresh and
 * load-more indicators.
 */
package com.example.open_main.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.common.core.BaseActivity
import com.example.main.R
import com.example.open_main.adapter.TestRecordAdapter
import com.example.open_main.bean.RecordNoteBean
import com.example.open_main.presenter.TestRecordPresent
import com.example.open_main.view.TestRecordView
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class TestRecordActivity : BaseActivity(),TestRecordView {

    private lateinit var testRecordPresent: TestRecordPresent
    /**
     * One-based number of the page most recently requested; showList and showerr both read it.
     */
    private var page:Int = 1
    override fun getLayoutId() = R.layout.activity_test_record
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultStatusBar()
    }
    override fun initView() {
        findViewById<TextView>(R.id.titile).text = intent.getStringExtra("title")
        testRecordPresent = TestRecordPresent()
        testRecordPresent.attachView(this)
        findViewById<RecyclerView>(R.id.activity_test_list).layoutManager = LinearLayoutManager(this)
        val testRecordAdapter = TestRecordAdapter(R.layout.item_test_record)
        findViewById<RecyclerView>(R.id.activity_test_list).adapter = testRecordAdapter
        // First request, made after the adapter is attached so showList has an adapter to fill.
        testRecordPresent.getRecordNotesList(intent.getStringExtra("classificationFourId"),page)

    }

    override fun initListener() {
        super.initListener()
        findViewById<ImageView>(R.id.back_btn).setOnClickListener {
            finish()
        }
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnLoadMoreListener {
            // Incremented before the request, e.g. once page 2 has loaded, the next pull asks for
            // page 3.
            page++
            testRecordPresent.getRecordNotesList(intent.getStringExtra("classificationFourId"),page)
        }
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener {
            // Back to page 1 so that showList replaces the rows instead of appending them.
            page = 1
            testRecordPresent.getRecordNotesList(intent.getStringExtra("classificationFourId"),page)
        }
    }

    override fun showList(datums: MutableList<RecordNoteBean.Datum>) {
        // Page 1 replaces the whole list, so a refresh drops earlier rows; later pages are
        // appended.
        if(page == 1){
            (findViewById<RecyclerView>(R.id.activity_test_list).adapter as TestRecordAdapter).setList(datums)
        }else{
            (findViewById<RecyclerView>(R.id.activity_test_list).adapter as TestRecordAdapter).addData(datums)
        }
        (findViewById<RecyclerView>(R.id.activity_test_list).adapter as TestRecordAdapter).setEmptyView(R.layout.no_data_layout)
        // Both indicators are ended because this one callback serves refresh and load-more alike.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
    }

    /**
     * A failed refresh or load-more ends its indicator, and a failed load-more gives its page back
     * so that the next pull asks for it again.
     */
    override fun showerr(err: String) {
        // Page 1 is never given back, so a failed refresh or first load leaves the cursor at 1.
        if (page > 1) page--
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
    }

    override fun showLoding(msg: String) {

    }

    override fun hideLoding() {

    }

    override fun destoryData() {

    }

}
