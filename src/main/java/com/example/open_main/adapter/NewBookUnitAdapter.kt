package com.example.open_main.adapter

import android.graphics.Color
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.main.R
import com.example.open_main.bean.BookThreeBean

/**
 * Units of a follow-along book; the chosen unit (the first at start) is highlighted. Taps work as
 * in BookUnitAdapter and also move the highlight.
 */
class NewBookUnitAdapter : BookUnitAdapter(R.layout.item_book_unit) {
    init {
        val open = getOnItemClickListener()
        setOnItemClickListener { adapter, view, position ->
            data.forEachIndexed { index, unit -> unit.isSelected = index == position }
            notifyDataSetChanged()
            open?.onItemClick(adapter, view, position)
        }
    }

    override fun convert(holder: BaseViewHolder, item: BookThreeBean.Unit) {
        super.convert(holder, item)
        holder.setTextColor(R.id.item_title, if (item.isSelected) Color.parseColor("#44A6FF") else Color.parseColor("#333333"))
    }
}
