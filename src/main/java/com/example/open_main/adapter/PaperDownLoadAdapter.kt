package com.example.open_main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.common.util.Event
import com.example.main.R
import com.example.open_main.bean.PaperDownLoadBean
import org.greenrobot.eventbus.EventBus

/**
 * Papers for sale with their price; a tap on a row toggles its selection and asks the screen to
 * recount the total.
 */
class PaperDownLoadAdapter(layoutResId: Int) : BaseQuickAdapter<PaperDownLoadBean.PaperDownLoadItemBean, BaseViewHolder>(layoutResId) {

    init {
        setOnItemClickListener { _, _, position ->
            data[position].isSelect = !data[position].isSelect
            notifyItemChanged(position)
            EventBus.getDefault().post(Event.UpDateTotalMoney())
        }
    }

    override fun convert(holder: BaseViewHolder, item: PaperDownLoadBean.PaperDownLoadItemBean) {
        holder.setText(R.id.item_title, item.paperName)
        holder.setText(R.id.item_content, "￥" + item.price)
        holder.setText(R.id.item_action, if (item.isSelect) "已选" else "选择")
    }
}
