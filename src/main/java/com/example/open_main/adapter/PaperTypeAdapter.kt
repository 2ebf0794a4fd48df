/*
 * Renders one subject per row, with a nested four-column grid of its download types. Each row
 * builds a fresh PaperTwoTypeAdapter. It hands that adapter the subject's id, name and a
 * background index taken from the row position, then fills it with the subject's type list.
 */
package com.example.open_main.adapter

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.main.R
import com.example.open_main.bean.DownLoadTypeBean

class PaperTypeAdapter(val layoutres: Int) :
    BaseQuickAdapter<DownLoadTypeBean.Data, BaseViewHolder>(layoutres) {

    override fun convert(holder: BaseViewHolder, item: DownLoadTypeBean.Data) {
        holder.setText(R.id.subject_name, item.name)
        val typeList = holder.getView<RecyclerView>(R.id.type_list)

        typeList.layoutManager = GridLayoutManager(context, 4)
        var color: Int
        // Whatever the name length, color becomes the item's position in data reduced modulo 7 by
        // repeated subtraction, so it stays in 0–6. Position 9 gives 9 - 7 = 2.
        if (item.name.length > 2) {
            color = (this.data.indexOf(item))
            var resColor = color;
            while (resColor > 6) {
                resColor -= 7
            }
            color = resColor
        } else {
            color = (this.data.indexOf(item))
            var resColor = color;
            while (resColor > 6) {
                resColor -= 7
            }
            color = resColor
        }
        val paperTwoTypeAdapter = PaperTwoTypeAdapter(R.layout.item_paper_two_type)
        paperTwoTypeAdapter.bgIndex = color
        paperTwoTypeAdapter.subjectId = item.id
        paperTwoTypeAdapter.subjectName = item.name
        typeList.adapter = paperTwoTypeAdapter
        (typeList.adapter as PaperTwoTypeAdapter).setNewInstance(item.list as MutableList<DownLoadTypeBean.DownLoadType>)

    }

}
