package com.example.open_main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.main.R

/**
 * The textbook rows of the download center's first page.
 */
class TeachingMerialAdapter(val layoutres: Int) : BaseQuickAdapter<String, BaseViewHolder>(layoutres) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.item_title, item)
    }
}
