package com.example.open_main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.main.R

/**
 * The catalogue rows of ArticleCatalogueActivity (check, lock and download buttons); it shares the activity's list.
 */
class ArticleCatalogueAdapter(data: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_article_catalogue, data) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.item_title, item)
    }
}
