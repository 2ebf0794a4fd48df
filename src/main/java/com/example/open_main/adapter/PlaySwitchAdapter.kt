/*
 * Supplies the tab titles and the line indicator for a MagicIndicator common navigator. Titles
 * come from mDataList and are drawn as clip-style text that turns white where the indicator covers
 * it. A click moves fragmentContainerHelper to that index and notifies the registered
 * IndicatorSelectListener. All three lateinit fields must be set before the navigator asks for
 * views or a title is clicked. Reading one that is unset throws
 * UninitializedPropertyAccessException.
 */
package com.example.open_main.adapter

import android.content.Context
import android.graphics.Color
import android.view.View

import com.example.common.core.AppUtil

import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView

class PlaySwitchAdapter : CommonNavigatorAdapter() {

    lateinit var mDataList: List<String>

    lateinit var fragmentContainerHelper: FragmentContainerHelper

    lateinit var indicatorSelectListener: IndicatorSelectListener

    fun setOnIndicatorSelectListener(indicatorSelectListener: IndicatorSelectListener) {
        this.indicatorSelectListener = indicatorSelectListener
    }

    override fun getCount(): Int {
        return if (mDataList == null) 0 else mDataList.size
    }

    override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
        val clipPagerTitleView = ClipPagerTitleView(context)
        clipPagerTitleView.text = mDataList[index]
        clipPagerTitleView.textColor = Color.parseColor("#44A6FF")
        clipPagerTitleView.clipColor = Color.WHITE
        clipPagerTitleView.textSize = AppUtil.INSTANCE.dp2px(context!!,8f)
        clipPagerTitleView.setOnClickListener {
            // The container helper switches the page first, then the listener is told the index.
            fragmentContainerHelper.handlePageSelected(index)
            indicatorSelectListener.onIndicatorSelect(index)
        }
        return clipPagerTitleView
    }

    override fun getIndicator(context: Context?): IPagerIndicator {
        val linePagerIndicator = LinePagerIndicator(context)
        val fLineWidth =
            AppUtil.INSTANCE.dp2px(context!!,22f)
        val fLineHeight = UIUtil.dip2px(context, 1.0).toFloat()
        // Example: if dp2px gives 44 for 22 and dip2px gives 2 for 1.0, lineHeight is 44 - 2*2 =
        // 40. roundRadius is then 20, which makes the ends fully round, and yOffset is 2.
        linePagerIndicator.lineHeight = fLineWidth - fLineHeight * 2
        linePagerIndicator.roundRadius = (fLineWidth - fLineHeight * 2) / 2
        linePagerIndicator.yOffset = fLineHeight
        linePagerIndicator.setColors(Color.parseColor("#44A6FF"))
        return linePagerIndicator
    }

    /**
     * Fired from a title click with that title's index, after the page switch. Registered through
     * setOnIndicatorSelectListener.
     */
    interface IndicatorSelectListener {
        fun onIndicatorSelect(index: Int)
    }


}
