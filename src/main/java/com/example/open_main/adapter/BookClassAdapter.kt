package com.example.open_main.adapter

import android.content.Intent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.main.R
import com.example.open_main.activity.TestInfoActivity
import com.example.open_main.bean.BookFourBean
import com.example.open_main.util.Event
import org.greenrobot.eventbus.EventBus

/**
 * Lessons of a unit with the best score so far. A tap opens the lesson's test details in practice
 * mode; above a follow-along unit list, which takes Event.JumToLast, the lesson's first question
 * opens in the read-along player instead.
 */
class BookClassAdapter(layoutResId: Int) : BaseQuickAdapter<BookFourBean.Four, BaseViewHolder>(layoutResId) {
    init {
        setOnItemClickListener { _, _, position ->
            if (EventBus.getDefault().hasSubscriberForEvent(Event.JumToLast::class.java)) {
                EventBus.getDefault().post(Event.JumToLast(data[position]))
                return@setOnItemClickListener
            }
            context.startActivity(Intent(context, TestInfoActivity::class.java)
                .putExtra("testPaperId", data[position].id.toString())
                .putExtra("isExam", false)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    override fun convert(holder: BaseViewHolder, item: BookFourBean.Four) {
        holder.setText(R.id.item_title, item.name)
        holder.setText(R.id.item_content, if (item.isPass == 1) "最高${item.score}分 已通过" else "最高${item.score}分")
    }
}
