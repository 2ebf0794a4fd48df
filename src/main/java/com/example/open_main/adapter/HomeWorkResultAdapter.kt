package com.example.open_main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.common.bean.QuestionListBean
import com.example.main.R

/**
 * One big question of a submitted homework per row: its title, how many of its small questions
 * were right and the points they earned.
 */
class HomeWorkResultAdapter(layoutResId: Int) : BaseQuickAdapter<QuestionListBean, BaseViewHolder>(layoutResId) {
    override fun convert(holder: BaseViewHolder, item: QuestionListBean) {
        val smalls = item.testQuestionThreeVOList
        holder.setText(R.id.item_title, item.title)
        holder.setText(R.id.item_content, "答对${smalls.count { it.correctType == 1 }}/${smalls.size}题  得分${smalls.sumOf { it.studentFraction }}")
    }
}
