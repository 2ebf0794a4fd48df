/*
 * One exam per row. The row shows its title and whether the exam information is complete. A tap
 * opens ExamListActivity with the exam's id as a string, its title, stage, information status and
 * competition detail.
 */
package com.example.open_main.adapter

import android.content.Intent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.main.R
import com.example.open_main.activity.ExamListActivity
import com.example.open_main.bean.ExamBean

/**
 * The exam tab's rows; a tap opens the exam's stages.
 */
class ExamAdapter(layoutResId: Int) : BaseQuickAdapter<ExamBean.Examination, BaseViewHolder>(layoutResId) {

    init {
        setOnItemClickListener { _, _, position ->
            val item = data[position]
            val intent = Intent(context, ExamListActivity::class.java)
            // The receiver gets the id as a String, not a number.
            intent.putExtra("examinationId", item.examinationId.toString())
            intent.putExtra("examinationTitle", item.examinationTitle)
            intent.putExtra("stage", item.stage)
            intent.putExtra("infoStatus", item.infoStatus)
            intent.putExtra("examinationCompetitionDetail", item.examinationCompetitionDetail)
            context.startActivity(intent)
        }
    }

    override fun convert(holder: BaseViewHolder, item: ExamBean.Examination) {
        holder.setText(R.id.item_title, item.examinationTitle)
        // Only infoStatus 1 counts as incomplete, so every other value shows "已完善考试信息".
        holder.setText(R.id.item_content, if (item.infoStatus == 1) "未完善考试信息" else "已完善考试信息")
    }
}
