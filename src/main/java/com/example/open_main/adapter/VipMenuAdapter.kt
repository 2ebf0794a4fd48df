package com.example.open_main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.common.util.Event
import com.example.main.R
import com.example.open_main.bean.VipMenuBean
import org.greenrobot.eventbus.EventBus

/**
 * The VIP packages. A tap selects that package alone and posts PayMoneyShow, so the screen shows
 * its price on the pay button.
 */
class VipMenuAdapter(layoutResId: Int, data: MutableList<VipMenuBean.VipList>) :
    BaseQuickAdapter<VipMenuBean.VipList, BaseViewHolder>(layoutResId, data) {

    init {
        setOnItemClickListener { _, _, position ->
            this.data.forEachIndexed { index, item -> item.selected = index == position }
            notifyDataSetChanged()
            EventBus.getDefault().post(Event.PayMoneyShow())
        }
    }

    override fun convert(holder: BaseViewHolder, item: VipMenuBean.VipList) {
        holder.setText(R.id.item_title, item.suiteName)
        holder.setText(R.id.item_content, "￥" + item.discountPrice)
        holder.setText(R.id.item_action, if (item.selected) "已选" else "选择")
    }
}
