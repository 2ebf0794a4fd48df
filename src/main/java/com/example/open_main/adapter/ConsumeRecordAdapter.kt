package com.example.open_main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.main.R

/** The rows of the consumption records, one text each. */
class ConsumeRecordAdapter(data: ArrayList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_consume_record, data) {

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.item_title, item)
    }
}
