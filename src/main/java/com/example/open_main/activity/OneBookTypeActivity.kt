/*
 * Lists the big questions of a single test paper. initView reads the paper id from the intent,
 * attaches OneBookTypePresent and asks it for the question list. It then installs an adapter that
 * holds the same id as a string. The presenter answers through showlist, which replaces the
 * adapter's data. Loading and error callbacks are ignored.
 */
package com.example.open_main.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.common.core.BaseActivity
import com.example.main.R
import com.example.open_main.adapter.OneBookTypeAdapter
import com.example.open_main.bean.BigQuestionBean
import com.example.open_main.presenter.OneBookTypePresent
import com.example.open_main.view.OneBookTypeView

class OneBookTypeActivity : BaseActivity(), OneBookTypeView {
    private lateinit var oneBookTypePresent: OneBookTypePresent
    override fun getLayoutId(): Int {
        return R.layout.activity_one_book_type
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultStatusBar()
    }


    override fun initView() {
        findViewById<TextView>(R.id.titile).text = intent.getStringExtra("title")
        oneBookTypePresent = OneBookTypePresent()
        oneBookTypePresent.attachView(this)
        // The id arrives as an int and defaults to 0 when absent; it is then used as a string for
        // both the request and the adapter.
        val testPaperId = intent.getIntExtra("testPaperId", 0)
        oneBookTypePresent.getBigQuestionList(testPaperId.toString())
        findViewById<RecyclerView>(R.id.one_book_list).also {
            it.layoutManager = LinearLayoutManager(this)
            // The adapter is set in the same call as the request, and showlist casts it, so it
            // must exist before the reply arrives.
            it.adapter = OneBookTypeAdapter(R.layout.item_one_book_type).also {
                it.paperId = testPaperId.toString()
            }
        }
    }

    override fun initListener() {
        super.initListener()
        findViewById<ImageView>(R.id.back_btn).setOnClickListener {
            finish()
        }
    }

    /**
     * Each reply replaces the whole list rather than appending to it.
     */
    override fun showlist(data: BigQuestionBean) {
        findViewById<RecyclerView>(R.id.one_book_list).also {
            (it.adapter as OneBookTypeAdapter).setNewInstance(data.data.list as MutableList<BigQuestionBean.Datum>)
        }
    }

    override fun hideLoding() {
    }

    override fun showLoding(msg: String) {
    }

    override fun showerr(err: String) {
    }

    override fun destoryData() {
    }
}
