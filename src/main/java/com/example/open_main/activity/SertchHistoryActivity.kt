package com.example.open_main.activity

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.common.bean.SertchBean
import com.example.common.core.BaseActivity
import com.example.main.R
import com.example.open_main.adapter.BookListAdapter
import com.example.open_main.bean.BookListBean
import com.example.open_main.presenter.SertchHistoryPresent
import com.example.open_main.view.SertchHistoryView
import kotlinx.android.synthetic.main.activity_all_sertch.*

/**
 * Textbook search of one practice category ("classificationOneId"), with the saved keywords
 * while nothing is searched.
 */
class SertchHistoryActivity : BaseActivity(), SertchHistoryView {
    private lateinit var sertchHistoryPresent: SertchHistoryPresent
    private val adapter = BookListAdapter()

    override fun getLayoutId(): Int = R.layout.activity_all_sertch

    override fun initView() {
        setDefaultStatusBar()
        sertchHistoryPresent = SertchHistoryPresent()
        sertchHistoryPresent.attachView(this)
        result_list.layoutManager = LinearLayoutManager(this)
        result_list.adapter = adapter
        sertchHistoryPresent.inithistorylist()
    }

    override fun initListener() {
        iv_back.setOnClickListener { finish() }
        sertch_btn.setOnClickListener { search() }
        sertch_edit.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) search()
            false
        }
        clear_history.setOnClickListener { sertchHistoryPresent.clearhistorylist() }
    }

    private fun search() {
        val text = sertch_edit.text.toString().trim()
        if (text.isEmpty()) {
            Toast.makeText(this, "请输入搜索内容", Toast.LENGTH_SHORT).show()
            return
        }
        sertchHistoryPresent.sertchlist(intent.getStringExtra("classificationOneId") ?: "", text, 1, true)
    }

    override fun showbooklist(list: List<BookListBean.Book>) {
        history_layout.visibility = View.GONE
        adapter.setEmptyView(R.layout.no_data_layout)
        adapter.setList(list)
    }

    override fun showhistorylist(list: List<SertchBean>) {
        history_list.removeAllViews()
        list.forEach { bean ->
            history_list.addView(TextView(this).apply {
                text = bean.keyname
                setPadding(0, 16, 0, 16)
                setOnClickListener {
                    sertch_edit.setText(bean.keyname)
                    search()
                }
            })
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
