package com.example.open_main.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.example.main.R
import com.example.open_main.bean.BookListBean
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

/**
 * One tab per reading book; a tap selects it in the helper and tells the listener its index.
 */
class KeWaiReadIndicatorAdapter : CommonNavigatorAdapter() {
    private var mDataList: MutableList<BookListBean.Book> = mutableListOf()
    private var fragmentContainerHelper: FragmentContainerHelper? = null
    private var indicatorSelectListener: IndicatorSelectListener? = null

    fun setMDataList(mDataList: MutableList<BookListBean.Book>) {
        this.mDataList = mDataList
    }

    fun setFragmentContainerHelper(fragmentContainerHelper: FragmentContainerHelper) {
        this.fragmentContainerHelper = fragmentContainerHelper
    }

    fun setOnIndicatorSelectListener(indicatorSelectListener: IndicatorSelectListener) {
        this.indicatorSelectListener = indicatorSelectListener
    }

    override fun getCount(): Int = mDataList.size

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val commonPagerTitleView = CommonPagerTitleView(context)
        commonPagerTitleView.setContentView(R.layout.item_exercise_indicator)
        val titleText = commonPagerTitleView.findViewById<TextView>(R.id.title_name)
        val titleImg = commonPagerTitleView.findViewById<View>(R.id.title_img)
        titleText.text = mDataList[index].textbookName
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
            fragmentContainerHelper?.handlePageSelected(index)
            indicatorSelectListener?.onIndicatorSelect(index)
        }
        return commonPagerTitleView
    }

    override fun getIndicator(context: Context): IPagerIndicator? = null

    interface IndicatorSelectListener {
        fun onIndicatorSelect(index: Int)
    }
}
