package com.example.open_main.adapter

import android.content.Intent
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.common.util.Event
import com.example.main.R
import com.example.open_main.activity.BookUnitListActivity
import com.example.open_main.activity.NewBookUnitListActivity
import com.example.open_main.activity.NewBookUnitListForManMachineActivity
import com.example.open_main.bean.BookListBean
import org.greenrobot.eventbus.EventBus

/**
 * Book rows of the exercise tab: type 0 a textbook with its cover, type 1 a reading book.
 * A tap on a reading book (categories 1, 7, 8, 9, 13) asks for its reading material through
 * Event.GetRead; man-machine (5) and area practice (15) books open the buying unit list, word
 * follow-along (4) the selectable unit list, and every other book its unit list.
 */
class BookListAdapter : BaseMultiItemQuickAdapter<BookListBean.Book, BaseViewHolder>() {
    init {
        addItemType(0, R.layout.item_book_list)
        addItemType(1, R.layout.item_book_read)
        setOnItemClickListener { _, _, position ->
            val book = data[position]
            val target = when (book.classificationOneId) {
                1, 7, 8, 9, 13 -> {
                    EventBus.getDefault().post(Event.GetRead(book.id))
                    return@setOnItemClickListener
                }
                5, 15 -> NewBookUnitListForManMachineActivity::class.java
                4 -> NewBookUnitListActivity::class.java
                else -> BookUnitListActivity::class.java
            }
            context.startActivity(Intent(context, target)
                .putExtra("name", book.textbookName)
                .putExtra("classificationTwoId", book.id.toString())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    override fun convert(holder: BaseViewHolder, item: BookListBean.Book) {
        holder.setText(R.id.item_title, item.textbookName)
        holder.setText(R.id.item_content, "${item.size}个单元  ${item.learnNum}人学习")
        Glide.with(context).load(item.titlePicUrl).into(holder.getView<ImageView>(R.id.item_img))
    }
}
