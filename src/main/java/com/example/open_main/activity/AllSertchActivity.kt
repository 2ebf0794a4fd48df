/*
 * Builds a search screen on KeywordSearchActivity's search box. The presenter fills the type tabs
 * through showTypeList, the saved keywords of store 1, and the results of each search through
 * showbooklist. showType hides the saved keywords. The type field holds the chosen tab and is sent
 * as text with every search, so switching tabs while the box holds text searches again. Each
 * result opens a screen chosen by its type.
 */
package com.example.open_main.activity

import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.main.R
import com.example.open_main.bean.Dautm
import com.example.open_main.presenter.AllSertchPresent
import com.example.open_main.util.Event
import com.example.open_main.view.AllSertchView
import kotlinx.android.synthetic.main.activity_all_sertch.*
import org.greenrobot.eventbus.EventBus

/**
 * Search over all content: a tab per kind (type 1 is all of them), the saved keywords while
 * nothing is searched, and the results; each result opens its screen.
 */
class AllSertchActivity : KeywordSearchActivity(), AllSertchView {
    private lateinit var allSertchPresent: AllSertchPresent
    /**
     * Kept so each result row can show its kind's name and so the tabs can be recoloured.
     */
    private var typeList: List<Dautm> = listOf()
    /**
     * Stays 1 until a tab is tapped; a type with no tab leaves every tab grey.
     */
    private var type = 1
    private val adapter = object : BaseQuickAdapter<Dautm, BaseViewHolder>(R.layout.item_sertch_result) {
        override fun convert(holder: BaseViewHolder, item: Dautm) {
            holder.setText(R.id.item_title, item.name)
            // A result whose type has no tab gets an empty label.
            holder.setText(R.id.item_content, typeList.firstOrNull { it.type == item.type }?.typeName ?: "")
        }
    }

    override fun initView() {
        setDefaultStatusBar()
        allSertchPresent = AllSertchPresent()
        allSertchPresent.attachView(this)
        result_list.layoutManager = LinearLayoutManager(this)
        result_list.adapter = adapter
        adapter.setOnItemClickListener { _, _, position -> open(adapter.data[position]) }
        allSertchPresent.showList()
        // 1 selects the same keyword store that clearHistory empties.
        allSertchPresent.inithistorylist(1)
    }

    override fun search(text: String) {
        // Every search starts again from page 1 of the chosen type.
        allSertchPresent.sertchlist(type.toString(), text, 1, true)
    }

    override fun clearHistory() {
        allSertchPresent.clearhistorylist(1)
    }

    private fun open(item: Dautm) {
        val intent = Intent()
        // Types other than 2 to 5 do nothing on tap.
        when (item.type) {
            2 -> intent.setClass(this, NewBookUnitListActivity::class.java)
                .putExtra("classificationTwoId", item.id.toString())
                .putExtra("name", item.name)
            // The reply holds no stage: the exam tab's row opens the exam with it.
            3 -> {
                EventBus.getDefault().post(Event.ChooseMainTab(3))
                finish()
                return
            }
            4 -> intent.setClass(this, VideoDetailActivity::class.java)
                .putExtra("tutorialId", item.id.toString())
            5 -> intent.setClass(this, NewBiesCourseActivity::class.java)
            else -> return
        }
        startActivity(intent)
    }

    override fun showTypeList(list: List<Dautm>) {
        typeList = list
        type_list.removeAllViews()
        list.forEach { item ->
            type_list.addView(TextView(this).apply {
                text = item.typeName
                gravity = Gravity.CENTER
                // The padding is in pixels, not dp.
                setPadding(0, 24, 0, 24)
                // Zero width with weight 1 splits the row evenly between the tabs.
                layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
                setOnClickListener {
                    type = item.type
                    markType()
                    // Searches again only when the box holds text, so a tab tap never shows the
                    // empty-box toast.
                    if (sertch_edit.text.isNotBlank()) search()
                }
            })
        }
        markType()
    }

    private fun markType() {
        // Relies on each tab's child index matching its index in typeList, which showTypeList sets
        // up.
        typeList.forEachIndexed { index, item ->
            (type_list.getChildAt(index) as TextView).setTextColor(
                if (item.type == type) resources.getColor(R.color.color_44A6FF) else 0xFF333333.toInt()
            )
        }
    }

    override fun showType() {
        history_layout.visibility = View.GONE
    }

    override fun showbooklist(data: List<Dautm>) {
        // The empty view appears when a search returns no results.
        adapter.setEmptyView(R.layout.no_data_layout)
        adapter.setList(data)
    }
}
