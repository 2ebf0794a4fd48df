/*
 * Builds the tab titles for a MagicIndicator CommonNavigator from mDataList. Each title is a
 * fixed-width view showing its entry's name and an image that is visible only on the selected tab
 * and scales while the pager scrolls. A tap moves fragmentContainerHelper to that index, then
 * reports it through IndicatorSelectListener. All three lateinit fields must be assigned before
 * the navigator builds titles or a title is tapped.
 */
package com.example.open_main.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.example.common.util.UIUtils
import com.example.main.R
import com.example.open_main.bean.Dautm
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class ErrorProblemTypeAdapter : CommonNavigatorAdapter() {
    lateinit var mDataList: List<Dautm>
    lateinit var fragmentContainerHelper: FragmentContainerHelper
    lateinit var indicatorSelectListener: IndicatorSelectListener
    fun setOnIndicatorSelectListener(indicatorSelectListener: IndicatorSelectListener) {
        this.indicatorSelectListener = indicatorSelectListener
    }

    override fun getCount(): Int {
        return if (mDataList == null) 0 else mDataList.size
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val commonPagerTitleView = CommonPagerTitleView(context)
        // Each title takes a third of the window width, so three titles span one screen and more
        // than three make the strip scroll.
        val lp = FrameLayout.LayoutParams(UIUtils.getWindowWidth()/3, ViewGroup.LayoutParams.MATCH_PARENT)
        val contentView =
            LayoutInflater.from(context).inflate(R.layout.item_exercise_indicator,null)
        commonPagerTitleView.setContentView(contentView,lp)
        val titleText = commonPagerTitleView.findViewById<View>(R.id.title_name) as TextView
        val titleImg = commonPagerTitleView.findViewById<View>(R.id.title_img)
        titleText.text = mDataList[index].name
        commonPagerTitleView.onPagerTitleChangeListener =
            object : CommonPagerTitleView.OnPagerTitleChangeListener {
                override fun onSelected(index: Int, totalCount: Int) {
                    titleImg.visibility = View.VISIBLE
                }

                override fun onDeselected(index: Int, totalCount: Int) {
                    titleImg.visibility = View.GONE
                }

                override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
                    // Grows the image linearly from 0.8 to 1.3 as the tab enters; at enterPercent
                    // 0.5 the scale is 0.8 + 0.5 × 0.5 = 1.05.
                    titleImg.scaleX = 0.8f + enterPercent * (1.3f - 0.8f)
                    titleImg.scaleY = 0.8f + enterPercent * (1.3f - 0.8f)
                }

                override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
                    // Mirror of onEnter, shrinking from 1.3 back to 0.8; leavePercent 0.2 gives
                    // 1.3 − 0.1 = 1.2.
                    titleImg.scaleX = 1.3f + leavePercent * (0.8f - 1.3f)
                    titleImg.scaleY = 1.3f + leavePercent * (0.8f - 1.3f)
                }
            }
        commonPagerTitleView.setOnClickListener {
            // The helper drives the onSelected and onDeselected callbacks above, and the listener
            // then lets the host react to the same index.
            fragmentContainerHelper.handlePageSelected(index)
            indicatorSelectListener.onIndicatorSelect(index)
        }
        return commonPagerTitleView

    }

    override fun getIndicator(context: Context): IPagerIndicator? {
        // Returning null draws no indicator line, so selection shows only through the title image.
        return null
    }

    interface IndicatorSelectListener {
        fun onIndicatorSelect(index: Int)
    }
}
