package com.example.open_main.customview

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.example.common.view.audiodialog.BasePopupWindow
import com.example.open_main.bean.Dautm

/**
 * Dropdown list of one filter's choices (grade, edition, sort, year, ...). index names the filter
 * for the caller; the row whose name equals the default selection is highlighted. A tap reports
 * the row's position and closes the popup.
 */
class ExerSelPop(context: Context?, width: Int, val index: Int) : BasePopupWindow(context) {
    private val rows = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private var defaultSelect = ""
    private var itemClick: OnItemClick? = null

    interface OnItemClick {
        fun onItemClick(position: Int)
    }

    init {
        this.width = width
        contentView = ScrollView(context).apply {
            setBackgroundColor(Color.WHITE)
            addView(rows)
        }
    }

    fun setdefaultselect(text: String): ExerSelPop {
        defaultSelect = text
        return this
    }

    fun setdata(list: MutableList<Dautm>): ExerSelPop {
        rows.removeAllViews()
        list.forEachIndexed { position, item ->
            rows.addView(TextView(context).apply {
                text = item.name
                gravity = Gravity.CENTER_VERTICAL
                setPadding(40, 28, 40, 28)
                setTextColor(if (item.name == defaultSelect) Color.parseColor("#44A6FF") else Color.parseColor("#333333"))
                setOnClickListener {
                    itemClick?.onItemClick(position)
                    dismiss()
                }
            })
        }
        return this
    }

    fun setOnItemClick(listener: OnItemClick): ExerSelPop {
        itemClick = listener
        return this
    }
}
