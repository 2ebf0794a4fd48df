/*
 * List adapter for FeedbackBean items with an empty convert, so rows show the given layout
 * unchanged and no item fields appear.
 */
package com.example.open_main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.open_main.bean.FeedbackBean

class FeedbackAdapter(layout:Int) : BaseQuickAdapter<FeedbackBean,BaseViewHolder>(layout) {
    override fun convert(holder: BaseViewHolder, item: FeedbackBean) {

    }
}
