/*
 * Unit rows show a price or an unlocked label, plus a check image. The check image toggles the
 * unit's isSelected flag, redraws that row and posts ShowEditVideoUnit and then
 * ReFreshVideoUnitSelected. A tap elsewhere on the row posts VideoUnitClick. Unlike
 * VideoUnitKeShiAdapter, several units can be selected at once.
 */
package com.example.open_main.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.main.R
import com.example.open_main.bean.VideoDetailListBean
import com.example.open_main.util.Event

import org.greenrobot.eventbus.EventBus

/**
 * 单元列表：点一行看这个单元的课时，点勾选框选中要购买的单元
 */
class VideoUnitNewAdapter(layoutResId: Int) : BaseQuickAdapter<VideoDetailListBean.VideoDetail, BaseViewHolder>(layoutResId) {
    override fun convert(holder: BaseViewHolder, item: VideoDetailListBean.VideoDetail) {
        holder.setText(R.id.item_title, item.periodName)
        // isPaid 2 shows the price; for example, price 9.9 gives "￥9.9". Any other value shows
        // 已解锁.
        holder.setText(R.id.item_content, if (item.isPaid == 2) "￥${item.price}" else "已解锁")
        val select = holder.getView<ImageView>(R.id.select_img)
        select.setImageResource(if (item.isSelected) R.mipmap.video_select else R.mipmap.video_select_not)
        select.setOnClickListener {
            // Only this item's flag flips; the others keep their state.
            item.isSelected = !item.isSelected
            // The position is read from the holder when the click happens, so it is still right if
            // rows have moved since the bind.
            notifyItemChanged(holder.adapterPosition)
            // Both events are posted after the flag changes, in this order, so their subscribers
            // see the new selection.
            EventBus.getDefault().post(Event.ShowEditVideoUnit())
            EventBus.getDefault().post(Event.ReFreshVideoUnitSelected())
        }
        // select_img has its own click listener and consumes its taps, so tapping the check image
        // does not also post VideoUnitClick.
        holder.itemView.setOnClickListener {
            EventBus.getDefault().post(Event.VideoUnitClick(item))
        }
    }
}
