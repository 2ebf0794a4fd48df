/*
 * Lists extracurricular articles with their descriptions. A tap opens PlayArticleActivity only
 * after setVip(true); otherwise it shows a toast and opens nothing. The tapped article's ids,
 * title, type and description go along as extras.
 */
package com.example.open_main.adapter

import android.content.Intent
import android.widget.Toast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.main.R
import com.example.open_main.activity.PlayArticleActivity
import com.example.open_main.bean.BigQuestionBean

/**
 * Articles of the extracurricular reading list; a tap opens the read-along player, for VIP
 * students only.
 */
class KeWaiReadItemAdapter(layoutResId: Int) : BaseQuickAdapter<BigQuestionBean.Datum, BaseViewHolder>(layoutResId) {
    /**
     * Starts false, so until the screen calls setVip every tap only toasts.
     */
    private var isVip = false

    fun setVip(isVip: Boolean) {
        this.isVip = isVip
    }

    init {
        setOnItemClickListener { _, _, position ->
            val item = data[position]
            // The check runs at tap time, so a later setVip(true) unlocks taps without rebinding.
            if (!isVip) {
                Toast.makeText(context, "开通VIP后可阅读", Toast.LENGTH_SHORT).show()
                return@setOnItemClickListener
            }
            // The article id goes as a String, and classificationOneId goes under the key
            // "classificationOneType".
            context.startActivity(Intent(context, PlayArticleActivity::class.java)
                .putExtra("testQuestionOneId", item.id.toString())
                .putExtra("title", item.title)
                .putExtra("testPaperId", item.testPaperId)
                .putExtra("type", item.type)
                .putExtra("titleDescribe", item.titleDescribe)
                .putExtra("classificationOneType", item.classificationOneId))
        }
    }

    override fun convert(holder: BaseViewHolder, item: BigQuestionBean.Datum) {
        holder.setText(R.id.item_title, item.title)
        holder.setText(R.id.item_content, item.titleDescribe)
    }
}
