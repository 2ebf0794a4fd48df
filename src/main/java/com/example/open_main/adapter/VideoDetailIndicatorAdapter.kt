/*
 * Supplies the tab titles for a MagicIndicator CommonNavigator, one title per entry of mDataList,
 * each given an equal share of the window width. Selection changes recolor and bolden the title
 * text and show or hide an image inside it, while scroll progress scales that image up or down. A
 * tap forwards its index first to fragmentContainerHelper and then to indicatorSelectListener. All
 * three lateinit fields must be assigned before the navigator asks for titles or the user taps
 * one.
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
import com.example.open_main.bean.VideoListIndicatorBean
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class VideoDetailIndicatorAdapter: CommonNavigatorAdapter() {

    lateinit var fragmentContainerHelper: FragmentContainerHelper
    lateinit var indicatorSelectListener: IndicatorSelectListener
    lateinit var mDataList: List<VideoListIndicatorBean>

    fun setOnIndicatorSelectListener(indicatorSelectListener: IndicatorSelectListener){
        this.indicatorSelectListener = indicatorSelectListener
    }

    override fun getCount(): Int {
        return mDataList.size
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView? {
        val commonPagerTitleView = CommonPagerTitleView(context)
        val netWidth = UIUtils.getWindowWidth()
        // Integer division splits the window evenly: with 1080 px and 4 titles each gets 270 px,
        // and any leftover pixels are dropped.
        val itemWidth = netWidth/mDataList.size
        val layoutParams = FrameLayout.LayoutParams(itemWidth,ViewGroup.LayoutParams.MATCH_PARENT)
        // Inflated without a parent, so its size comes from the layoutParams passed to
        // setContentView below.
        val customLayout =
            LayoutInflater.from(context).inflate(R.layout.item_video_detail_indicator, null)
        commonPagerTitleView.setContentView(customLayout,layoutParams)
        // The lookups go through the title view because the inflated layout now sits inside it.
        val titleText = commonPagerTitleView.findViewById<TextView>(R.id.title_name)
        val titleImg = commonPagerTitleView.findViewById<View>(R.id.title_img)

        //gravity需要在xml布局中限制
        titleText.text = mDataList[index].indicatorname

        // 自定义动画
        commonPagerTitleView.onPagerTitleChangeListener = object : CommonPagerTitleView.OnPagerTitleChangeListener {
            // Text size is 13f in both onSelected and onDeselected, so only color, bold and image
            // visibility tell a selected title apart.
            override fun onSelected(index: Int, totalCount: Int) {
                titleText.setTextColor(0xff76c4ff.toInt())
                titleText.paint.isFakeBoldText = true
                titleText.textSize = 13f
                titleImg.visibility = View.VISIBLE
            }

            override fun onDeselected(index: Int, totalCount: Int) {
                titleText.setTextColor(0xff999999.toInt())
                titleText.paint.isFakeBoldText = false
                titleText.textSize = 13f
                titleImg.visibility = View.GONE
            }

            override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
                // As a page leaves, the scale falls linearly from 1.3 at 0% to 0.8 at 100%;
                // halfway it is 1.05.
                titleImg.scaleX = 1.3f - 0.5f * leavePercent
                titleImg.scaleY = 1.3f - 0.5f * leavePercent
            }

            override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
                // This mirrors onLeave: the scale rises from 0.8 to 1.3, so a fully entered title
                // shows its image at 1.3x.
                titleImg.scaleX = 0.8f + 0.5f * enterPercent
                titleImg.scaleY = 0.8f + 0.5f * enterPercent
            }
        }
        // The index captured here is the one this title was built for, not the index of the
        // current selection.
        commonPagerTitleView.setOnClickListener {
            fragmentContainerHelper.handlePageSelected(index)
            indicatorSelectListener.onIndicatorSelect(index)
        }
        return commonPagerTitleView
    }

    /**
     * With no indicator drawn, the selected tab is marked only by the title views' own color, bold
     * text and image.
     */
    override fun getIndicator(context: Context?): IPagerIndicator? {
        return null
    }

    /**
     * Receives the tapped index after fragmentContainerHelper has already been told about the
     * selection.
     */
    interface IndicatorSelectListener{
        fun onIndicatorSelect(index: Int)
    }

}
