package com.example.open_main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.main.R

/**
 * The article rows of ReadArticleActivity; it shares the activity's list.
 */
class ReadArticleAdapter(data: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_read_article, data) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.item_title, item)
    }
}
