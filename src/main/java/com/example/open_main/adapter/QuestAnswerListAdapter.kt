/*
 * A BaseQuickAdapter over strings that uses the given layout. convert is empty, so rows show only
 * the layout's own content.
 */
package com.example.open_main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class QuestAnswerListAdapter(layoutres: Int) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutres) {
    override fun convert(holder: BaseViewHolder, item: String) {
    }
}
