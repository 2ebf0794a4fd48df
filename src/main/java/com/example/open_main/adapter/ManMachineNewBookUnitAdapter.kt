package com.example.open_main.adapter

import android.os.Handler
import android.os.Looper
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.common.util.Event
import com.example.main.R
import com.example.open_main.bean.BookThreeBean
import org.greenrobot.eventbus.EventBus

/**
 * Units of a man-machine or area-practice book for sale. Open units start their first paper; a
 * tap on a closed unit picks it for the order (one unit always stays picked) and asks for the
 * price of the selection. When the whole set is sold (setAllBuy) the selection is fixed. A new
 * list asks for the book's sell type and the price of its first pick.
 */
class ManMachineNewBookUnitAdapter : BookUnitAdapter(R.layout.item_book_unit) {
    private var allBuy = false

    init {
        setOnItemClickListener { _, _, position ->
            val unit = data[position]
            if (isOpen(unit)) {
                EventBus.getDefault().post(Event.GetTestId(unit.id.toString()))
            } else if (!allBuy && !(unit.selected && data.count { it.selected } == 1)) {
                unit.selected = !unit.selected
                notifyItemChanged(position)
                EventBus.getDefault().post(Event.GetPayPrice(unit.classificationTwoId))
            }
        }
        setOnItemChildClickListener { adapter, view, position -> getOnItemClickListener()?.onItemClick(adapter, view, position) }
    }

    /** When the whole set is sold the caller then picks every unit; the price is asked after that. */
    fun setAllBuy(isAllBuy: Boolean) {
        allBuy = isAllBuy
        if (isAllBuy && data.isNotEmpty()) {
            Handler(Looper.getMainLooper()).post { EventBus.getDefault().post(Event.GetPayPrice(data[0].classificationTwoId)) }
        }
    }

    override fun setNewInstance(list: MutableList<BookThreeBean.Unit>?) {
        super.setNewInstance(list)
        if (!list.isNullOrEmpty()) {
            EventBus.getDefault().post(Event.GetPayType(list[0].classificationTwoId))
            EventBus.getDefault().post(Event.GetPayPrice(list[0].classificationTwoId))
        }
    }

    override fun convert(holder: BaseViewHolder, item: BookThreeBean.Unit) {
        super.convert(holder, item)
        holder.setText(R.id.item_content, "￥${item.price}")
        if (!isOpen(item)) holder.setText(R.id.item_action, if (item.selected) "已选" else "选择")
    }
}
