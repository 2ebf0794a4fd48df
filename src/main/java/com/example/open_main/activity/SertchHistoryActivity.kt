/*
 * Searches textbooks within one practice category and lists the hits in a BookListAdapter, above
 * the saved-keyword history that KeywordSearchActivity keeps. search always asks for page 1 and
 * passes true. It takes the category from the "classificationOneId" extra, or an empty string when
 * that extra is missing.
 */
package com.example.open_main.activity

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.main.R
import com.example.open_main.adapter.BookListAdapter
import com.example.open_main.bean.BookListBean
import com.example.open_main.presenter.SertchHistoryPresent
import com.example.open_main.view.SertchHistoryView
import kotlinx.android.synthetic.main.activity_all_sertch.*

/**
 * Textbook search of one practice category ("classificationOneId"), with the saved keywords
 * while nothing is searched (KeywordSearchActivity).
 */
class SertchHistoryActivity : KeywordSearchActivity(), SertchHistoryView {
    private lateinit var sertchHistoryPresent: SertchHistoryPresent
    private val adapter = BookListAdapter()

    override fun initView() {
        setDefaultStatusBar()
        sertchHistoryPresent = SertchHistoryPresent()
        sertchHistoryPresent.attachView(this)
        result_list.layoutManager = LinearLayoutManager(this)
        result_list.adapter = adapter
        // Runs only after attachView, so the presenter has a view to report the history to.
        sertchHistoryPresent.inithistorylist()
    }

    override fun search(text: String) {
        sertchHistoryPresent.sertchlist(intent.getStringExtra("classificationOneId") ?: "", text, 1, true)
    }

    override fun clearHistory() {
        sertchHistoryPresent.clearhistorylist()
    }

    override fun showbooklist(list: List<BookListBean.Book>) {
        // Hides the history once results arrive.
        history_layout.visibility = View.GONE
        // Set before setList, so an empty result shows no_data_layout in place of rows.
        adapter.setEmptyView(R.layout.no_data_layout)
        adapter.setList(list)
    }
}
