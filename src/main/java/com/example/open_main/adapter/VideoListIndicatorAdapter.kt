/*
 * Supplies category tab titles for a MagicIndicator CommonNavigator, one per entry of mDataList,
 * with the text taken from categoryName. A selected title turns blue, bold and 14sp, and a
 * deselected one turns gray, regular and 13sp. No animation runs while scrolling. A tap passes its
 * index to fragmentContainerHelper and then to indicatorSelectListener, so all three lateinit
 * fields must be set first.
 */
package com.example.open_main.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.example.main.R
import com.example.open_main.bean.VideoTypeBean
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class VideoListIndicatorAdapter: CommonNavigatorAdapter() {

    lateinit var fragmentContainerHelper: FragmentContainerHelper
    lateinit var indicatorSelectListener: IndicatorSelectListener
    lateinit var mDataList: List<VideoTypeBean.Data>

    fun setOnIndicatorSelectListener(indicatorSelectListener: IndicatorSelectListener){
        this.indicatorSelectListener = indicatorSelectListener
    }

    override fun getCount(): Int {
        return mDataList.size
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView? {
        val commonPagerTitleView = CommonPagerTitleView(context)
        // No layout params are given, so each title takes the width its layout defines rather than
        // an equal share of the screen.
        commonPagerTitleView.setContentView(R.layout.item_video_list_indicator)
        val titleImg = commonPagerTitleView.findViewById<View>(R.id.title_img)
        val titleText = commonPagerTitleView.findViewById<TextView>(R.id.title_name)

        //gravity需要在xml布局中限制
        titleText.text = mDataList[index].categoryName
        // 自定义动画
        commonPagerTitleView.onPagerTitleChangeListener = object : CommonPagerTitleView.OnPagerTitleChangeListener {
            // Going from 13sp to 14sp on selection can widen the title, so neighboring titles may
            // shift.
            override fun onSelected(index: Int, totalCount: Int) {
                titleText.setTextColor(0xff44a6ff.toInt())
                titleText.paint.isFakeBoldText = true
                titleText.textSize = 14f
            }

            override fun onDeselected(index: Int, totalCount: Int) {
                titleText.setTextColor(0xff333333.toInt())
                titleText.textSize = 13f
                titleText.paint.isFakeBoldText = false
            }

            // Both scroll callbacks are empty, so titles change only when selection settles, not
            // gradually while swiping.
            override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
            }

            override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {

            }
        }
        // Calling the helper first lets the navigator update its selection before the listener
        // reacts to the tap.
        commonPagerTitleView.setOnClickListener {
            fragmentContainerHelper.handlePageSelected(index)
            indicatorSelectListener.onIndicatorSelect(index)
        }
        return commonPagerTitleView
    }

    /**
     * Returning null means no indicator bar is drawn under the titles.
     */
    override fun getIndicator(context: Context?): IPagerIndicator? {
        return null
    }

    interface IndicatorSelectListener{
        fun onIndicatorSelect(index: Int)
    }


}
