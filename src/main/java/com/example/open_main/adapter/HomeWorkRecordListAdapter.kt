package com.example.open_main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.main.R
import com.example.open_main.bean.RecordListBean

/**
 * One submitted homework per row: its name, score and time taken, and when it was handed in.
 */
class HomeWorkRecordListAdapter(layoutResId: Int) : BaseQuickAdapter<RecordListBean.Data, BaseViewHolder>(layoutResId) {
    override fun convert(holder: BaseViewHolder, item: RecordListBean.Data) {
        holder.setText(R.id.item_title, "${item.name}  ${item.score}/${item.totalScore}分")
        holder.setText(R.id.item_content, "用时${item.answerTimeName}  ${item.createTime}")
    }
}
