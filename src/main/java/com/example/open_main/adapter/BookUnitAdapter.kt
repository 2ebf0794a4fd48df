package com.example.open_main.adapter

import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.common.util.Event
import com.example.main.R
import com.example.open_main.activity.BookClassListActivity
import com.example.open_main.activity.PayForVipActivity
import com.example.open_main.bean.BookThreeBean
import org.greenrobot.eventbus.EventBus

/**
 * Units of a textbook. A unit is open when the book is free, the student is a member, or the
 * server marks it open (isOpen 1); its row lists the lessons and its button starts the unit's
 * first paper (Event.GetTestId). A closed unit's button leads to the membership page. Its 下载
 * asks the screen to download the unit (Event.DownloadUnit).
 */
open class BookUnitAdapter(layoutResId: Int) : BaseQuickAdapter<BookThreeBean.Unit, BaseViewHolder>(layoutResId) {
    private var vip = false
    private var free = false

    init {
        addChildClickViewIds(R.id.item_action)
        setOnItemChildClickListener { _, _, position ->
            if (isOpen(data[position])) {
                EventBus.getDefault().post(Event.GetTestId(data[position].id.toString()))
            } else {
                context.startActivity(Intent(context, PayForVipActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        }
        setOnItemClickListener { _, _, position ->
            val unit = data[position]
            if (isOpen(unit)) {
                context.startActivity(Intent(context, BookClassListActivity::class.java)
                    .putExtra("name", unit.unitName)
                    .putExtra("classificationThreeId", unit.id.toString())
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        }
    }

    fun setVip(isVip: Boolean) {
        vip = isVip
    }

    fun setFree(isFree: Boolean) {
        free = isFree
    }

    fun isOpen(unit: BookThreeBean.Unit) = vip || free || unit.isOpen == 1

    override fun convert(holder: BaseViewHolder, item: BookThreeBean.Unit) {
        holder.setText(R.id.item_title, item.unitName)
        holder.setText(R.id.item_content, "${item.lessonNum}个课时")
        holder.setText(R.id.item_action, if (isOpen(item)) "开始" else "开通会员")
        holder.getView<View>(R.id.item_download).setOnClickListener {
            EventBus.getDefault().post(Event.DownloadUnit(item.id.toString()))
        }
    }
}
