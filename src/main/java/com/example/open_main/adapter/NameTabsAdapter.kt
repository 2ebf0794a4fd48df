/*
 * Feeds a MagicIndicator CommonNavigator with one CommonPagerTitleView per item and draws no
 * indicator line. Call setMDataList, and optionally setFragmentContainerHelper, before the
 * navigator builds its titles. getCount and getTitleView both read the held list, which is kept by
 * reference rather than copied. Subclasses turn their own listener interfaces into onSelect.
 */
package com.example.open_main.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.example.main.R
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

/**
 * One tab per item, titled with [nameOf] the item; a tap selects it in the helper and hands its
 * index to [onSelect]. KeyWordTypeAdapter, HomeWorkKeyWordTypeAdapter and KeWaiReadIndicatorAdapter
 * are this over their own lists, each with its own listener type.
 */
open class NameTabsAdapter<T>(private val nameOf: (T) -> CharSequence?) : CommonNavigatorAdapter() {
    /**
     * Starts empty, so getCount returns 0 and no titles are built until a list is set.
     */
    private var mDataList: MutableList<T> = mutableListOf()
    /**
     * Optional: without it, a tap still reaches onSelect, but the helper does not switch the
     * selection.
     */
    private var fragmentContainerHelper: FragmentContainerHelper? = null
    /**
     * Protected so that subclasses can assign it from their own listener type, for example through
     * a method reference.
     */
    protected var onSelect: ((Int) -> Unit)? = null

    fun setMDataList(mDataList: MutableList<T>) {
        this.mDataList = mDataList
    }

    fun setFragmentContainerHelper(fragmentContainerHelper: FragmentContainerHelper) {
        this.fragmentContainerHelper = fragmentContainerHelper
    }

    override fun getCount(): Int = mDataList.size

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val commonPagerTitleView = CommonPagerTitleView(context)
        commonPagerTitleView.setContentView(R.layout.item_exercise_indicator)
        val titleText = commonPagerTitleView.findViewById<TextView>(R.id.title_name)
        val titleImg = commonPagerTitleView.findViewById<View>(R.id.title_img)
        // The index comes from the navigator within 0 until getCount(), so the list must not
        // shrink between counting and building.
        titleText.text = nameOf(mDataList[index])
        // Selected tabs get dark text and show the title_img marker, and deselected tabs get grey
        // text with the marker gone. onEnter and onLeave are empty, so nothing fades while the
        // user scrolls between tabs.
        commonPagerTitleView.onPagerTitleChangeListener = object : CommonPagerTitleView.OnPagerTitleChangeListener {
            override fun onSelected(index: Int, totalCount: Int) {
                titleText.setTextColor(0xFF333333.toInt())
                titleImg.visibility = View.VISIBLE
            }

            override fun onDeselected(index: Int, totalCount: Int) {
                titleText.setTextColor(0xFF999999.toInt())
                titleImg.visibility = View.GONE
            }

            override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {}

            override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {}
        }
        commonPagerTitleView.setOnClickListener {
            // The helper is told first so that the selection has already moved when the listener
            // runs.
            fragmentContainerHelper?.handlePageSelected(index)
            onSelect?.invoke(index)
        }
        return commonPagerTitleView
    }

    /**
     * Returning null draws no indicator; the title_img marker in each selected title stands in for
     * it.
     */
    override fun getIndicator(context: Context): IPagerIndicator? = null
}
