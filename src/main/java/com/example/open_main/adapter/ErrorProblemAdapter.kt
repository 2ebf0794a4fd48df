/*
 * Expandable rows for the wrong-question bag. expanded holds the ids of the open first-level rows.
 * A tap toggles the tapped row's id and rebinds only that row, and convert rebuilds its son rows
 * on every bind, shown only when the id is open. pageType picks what a son opens: 1 the key-word
 * re-practice, 2 the mock-test re-practice, any other value nothing. Changing pageType closes
 * every row. Both levels' delete buttons only post events, so the screen does the deleting.
 */
package com.example.open_main.adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.common.util.Event
import com.example.main.R
import com.example.open_main.activity.ErrorProblemTestMainActivity
import com.example.open_main.activity.KeyWordActivity
import com.example.open_main.bean.KeyWordBookBean
import org.greenrobot.eventbus.EventBus

/**
 * The wrong-question bag's first level (a book, or a paper for pageType 2) with its sons (units,
 * questions or papers). A tap on a row opens or closes its sons; a son of the key words (1) or of
 * the mock tests (2) opens its re-practice; each level's 删除 asks the screen to delete it.
 */
class ErrorProblemAdapter(layoutResId: Int) : BaseQuickAdapter<KeyWordBookBean.FirstList, BaseViewHolder>(layoutResId) {
    private var pageType = 1
    /**
     * Keyed by id rather than by position, so a row stays open when the list shifts.
     */
    private val expanded = mutableSetOf<Long>()

    fun setPageType(pageType: Int) {
        this.pageType = pageType
        // Closes every row, since ids from the old page type mean nothing on the new one.
        expanded.clear()
    }

    init {
        setOnItemClickListener { _, _, position ->
            val id = data[position].id
            // Toggles: remove returns false when the id is absent, and then the id is added. For
            // example, id 7 closed becomes open, and a second tap closes it again.
            if (!expanded.remove(id)) expanded.add(id)
            // Rebinds just this row, so convert shows or hides its sons and builds them again.
            notifyItemChanged(position)
        }
    }

    override fun convert(holder: BaseViewHolder, item: KeyWordBookBean.FirstList) {
        holder.setText(R.id.item_title, item.name)
        holder.setText(R.id.item_content, "${item.count}道错题")
        holder.getView<TextView>(R.id.item_action).setOnClickListener {
            EventBus.getDefault().post(Event.DeleteErrorQuestionOne(item))
        }
        val sonList = holder.getView<LinearLayout>(R.id.son_list)
        // Clears the son rows from the holder's last bind before adding this item's.
        sonList.removeAllViews()
        sonList.visibility = if (expanded.contains(item.id)) View.VISIBLE else View.GONE
        // A null son list adds no rows, so the opened area stays empty.
        item.son?.forEach { son ->
            val row = LayoutInflater.from(context).inflate(R.layout.item_error_problem_son, sonList, false)
            row.findViewById<TextView>(R.id.item_title).text = son.name
            row.findViewById<TextView>(R.id.item_content).text = "${son.count}道错题"
            row.findViewById<TextView>(R.id.item_action).setOnClickListener {
                EventBus.getDefault().post(Event.DeleteErrorQuestion(son))
            }
            row.setOnClickListener {
                when (pageType) {
                    1 -> context.startActivity(Intent(context, KeyWordActivity::class.java)
                        .putExtra("classificationThreeId", son.id.toInt())
                        .putExtra("classificationTwoId", item.id.toInt()))
                    // The parent id goes in as a Long under "paperId", together with the parent's
                    // pass rate.
                    2 -> context.startActivity(Intent(context, ErrorProblemTestMainActivity::class.java)
                        .putExtra("testQuestionOneId", son.id.toInt())
                        .putExtra("paperId", item.id)
                        .putExtra("passRate", item.passRate))
                }
            }
            sonList.addView(row)
        }
    }
}
