package com.example.open_main.adapter

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.main.R
import com.example.open_main.bean.HomeWorkSmallTransBean

/**
 * The pages of a word homework, one per word type: each page lists its words in a TestWordAdapter,
 * kept in the page's testadapter. A homework hides the translations; its review shows them.
 */
class HomeWorkPageAdapter(layoutResId: Int) : BaseQuickAdapter<HomeWorkSmallTransBean, BaseViewHolder>(layoutResId) {
    var isHomeWork = false
    private var isJieXi = false

    fun setJieXi(isJieXi: Boolean) {
        this.isJieXi = isJieXi
    }

    /** Stops every page's audio when the owner is paused. */
    fun setLifecycleOwner(owner: LifecycleOwner) {
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_PAUSE) data.indices.forEach { stopPlayer(it) }
        })
    }

    override fun convert(holder: BaseViewHolder, item: HomeWorkSmallTransBean) {
        holder.setText(R.id.item_title, "共${item.data.size}题")
        val adapter = TestWordAdapter().apply {
            isEcShow = isJieXi || !isHomeWork
            setList(item.data)
        }
        holder.getView<RecyclerView>(R.id.item_list).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        item.testadapter = adapter
    }

    /** Stops the recorder and player of a page and clears its play and record states. */
    fun setstatetodefault(position: Int) {
        (data.getOrNull(position)?.testadapter as? TestWordPageAdapter)?.setalltodefault()
    }

    fun stopPlayer(position: Int) = setstatetodefault(position)
}
