package com.example.open_main.activity

import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast
import com.example.common.bean.SertchBean
import com.example.common.core.BaseActivity
import com.example.common.core.BaseMvpView
import com.example.main.R
import kotlinx.android.synthetic.main.activity_all_sertch.*

/**
 * The search box of AllSertchActivity and SertchHistoryActivity: back, the search button or the
 * keyboard's search key (an empty box is refused), the saved keywords, each searching again, and
 * clearing them. The screens run the search and clear the store.
 */
abstract class KeywordSearchActivity : BaseActivity(), BaseMvpView {
    override fun getLayoutId(): Int = R.layout.activity_all_sertch

    protected abstract fun search(text: String)

    protected abstract fun clearHistory()

    override fun initListener() {
        iv_back.setOnClickListener { finish() }
        sertch_btn.setOnClickListener { search() }
        sertch_edit.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) search()
            false
        }
        clear_history.setOnClickListener { clearHistory() }
    }

    protected fun search() {
        val text = sertch_edit.text.toString().trim()
        if (text.isEmpty()) {
            Toast.makeText(this, "请输入搜索内容", Toast.LENGTH_SHORT).show()
            return
        }
        search(text)
    }

    open fun showhistorylist(list: List<SertchBean>?) {
        history_list.removeAllViews()
        list?.forEach { bean ->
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
