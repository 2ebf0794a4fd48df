/*
 * The caller sets the subject fields, and they apply to every row: a tap passes them, together
 * with the tapped type's name and id, to the download screen.
 */
package com.example.open_main.adapter

import android.content.Intent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.main.R
import com.example.open_main.activity.PaPerDownLoadActivity
import com.example.open_main.bean.DownLoadTypeBean

/**
 * The paper types of one subject, tinted by the subject's colour index (0..6); a tap opens the
 * download zone filtered by this subject and type.
 */
class PaperTwoTypeAdapter(layoutResId: Int) : BaseQuickAdapter<DownLoadTypeBean.DownLoadType, BaseViewHolder>(layoutResId) {
    var bgIndex = 0
    var subjectId = 0
    var subjectName = ""
    /**
     * Seven colours for bgIndex 0 through 6; any bgIndex outside that range throws
     * ArrayIndexOutOfBoundsException in convert.
     */
    private val colors = intArrayOf(0xFFFFE9E3.toInt(), 0xFFFFF4DC.toInt(), 0xFFE3F6E8.toInt(), 0xFFDFF1FF.toInt(),
        0xFFEAE6FF.toInt(), 0xFFFFE5F1.toInt(), 0xFFE6F7F7.toInt())

    init {
        // subjectName and subjectId are read at tap time, so a change made after binding still
        // reaches the launched screen.
        setOnItemClickListener { _, _, position ->
            context.startActivity(Intent(context, PaPerDownLoadActivity::class.java)
                .putExtra("subjectName", subjectName)
                .putExtra("subjectId", subjectId)
                .putExtra("paperTypeName", data[position].name)
                .putExtra("paperTypeId", data[position].id))
        }
    }

    override fun convert(holder: BaseViewHolder, item: DownLoadTypeBean.DownLoadType) {
        holder.setText(R.id.item_title, item.name)
        // bgIndex is one value for the whole adapter, so every row gets the same tint; for
        // example, 3 colours all rows with the fourth entry.
        holder.itemView.setBackgroundColor(colors[bgIndex])
    }
}
