/*
 * Shows each big question's title and description. The caller sets paperId, which overrides each
 * question's own testPaperId whenever it parses as an Int.
 */
package com.example.open_main.adapter

import android.content.Intent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.main.R
import com.example.open_main.activity.PlayArticleActivity
import com.example.open_main.bean.BigQuestionBean

/**
 * Big questions of one paper; a tap opens the question's read-along player.
 */
class OneBookTypeAdapter(layoutResId: Int) : BaseQuickAdapter<BigQuestionBean.Datum, BaseViewHolder>(layoutResId) {
    /**
     * For example, "12" sends 12, while "" or "abc" makes toIntOrNull return null, so
     * item.testPaperId is sent instead.
     */
    var paperId: String = ""

    init {
        setOnItemClickListener { _, _, position ->
            val item = data[position]
            // classificationOneId goes under the key "classificationOneType".
            // FLAG_ACTIVITY_NEW_TASK lets the launch work even when context is not an Activity.
            context.startActivity(Intent(context, PlayArticleActivity::class.java)
                .putExtra("testQuestionOneId", item.id.toString())
                .putExtra("title", item.title)
                .putExtra("testPaperId", paperId.toIntOrNull() ?: item.testPaperId)
                .putExtra("type", item.type)
                .putExtra("titleDescribe", item.titleDescribe)
                .putExtra("classificationOneType", item.classificationOneId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    override fun convert(holder: BaseViewHolder, item: BigQuestionBean.Datum) {
        holder.setText(R.id.item_title, item.title)
        holder.setText(R.id.item_content, item.titleDescribe)
    }
}
