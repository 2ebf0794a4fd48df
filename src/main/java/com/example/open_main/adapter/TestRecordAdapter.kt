/*
 * Turns each attempt into two text lines, and on a tap passes its classificationFourId, number and
 * paperId to TestAnalysisActivity.
 */
package com.example.open_main.adapter

import android.content.Intent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.main.R
import com.example.open_main.activity.TestAnalysisActivity
import com.example.open_main.bean.RecordNoteBean

/**
 * One attempt per row: paper, time, score and pass; a tap opens that attempt's analysis.
 */
class TestRecordAdapter(layoutResId: Int) : BaseQuickAdapter<RecordNoteBean.Datum, BaseViewHolder>(layoutResId) {
    init {
        setOnItemClickListener { _, _, position ->
            val item = data[position]
            // The intent is built from data[position] at tap time. FLAG_ACTIVITY_NEW_TASK lets the
            // launch work even when context is not an Activity.
            context.startActivity(Intent(context, TestAnalysisActivity::class.java)
                .putExtra("classificationFourId", item.classificationFourId)
                .putExtra("number", item.number)
                .putExtra("paperId", item.paperId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    override fun convert(holder: BaseViewHolder, item: RecordNoteBean.Datum) {
        holder.setText(R.id.item_title, "${item.paperName}  ${item.score}分")
        // Only isPass 1 shows 通过; 0 or any other value shows 未通过.
        holder.setText(R.id.item_content, "${item.createTime}  ${if (item.isPass == 1) "通过" else "未通过"}")
    }
}
