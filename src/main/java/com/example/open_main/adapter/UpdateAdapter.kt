/*
 * Shows a list of strings, one row per string, through a plain RecyclerView.Adapter rather than
 * BaseQuickAdapter. The caller supplies the row layout, which must contain item_title.
 */
package com.example.open_main.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.main.R

/**
 * The lines of an update's description, one row each. Callers assign data directly.
 */
class UpdateAdapter(private val layoutResId: Int) : RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * Only assigning a new list goes through this setter and redraws the rows. Changing the
     * current list in place, for example with data.add, notifies nothing.
     */
    var data: MutableList<String> = mutableListOf()
        set(value) {
            field = value
            // Without this the RecyclerView keeps the old row count and text after a new list is
            // assigned.
            notifyDataSetChanged()
        }

    /**
     * attachToRoot is false because the RecyclerView adds the row itself; passing parent still
     * gives the row its layout params.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        BaseViewHolder(LayoutInflater.from(parent.context).inflate(layoutResId, parent, false))

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.setText(R.id.item_title, data[position])
    }

    /**
     * The count is read from whichever list is current, so an empty list shows no rows.
     */
    override fun getItemCount(): Int = data.size
}
