/*
 * Builds CommonNavigator tab titles for mDataList, each inflated from item_exercise_indicator and
 * showing its entry's name. The selected title turns darker, bold and larger and shows its image,
 * while deselected ones revert, and the image scales with scroll progress. A tap selects the index
 * on fragmentContainerHelper, then reports it to indicatorSelectListener. The three lateinit
 * fields must be set before titles are built or tapped.
 */
package com.example.open_main.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.example.main.R
import com.example.open_main.bean.Dautm
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class ExerciseTypeAdapter : CommonNavigatorAdapter() {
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
        commonPagerTitleView.setContentView(R.layout.item_exercise_indicator)

        val titleText = commonPagerTitleView.findViewById<View>(R.id.title_name) as TextView
        val titleImg = commonPagerTitleView.findViewById<View>(R.id.title_img)
        titleText.text = mDataList[index].name


        val titleChangeListener = object : CommonPagerTitleView.OnPagerTitleChangeListener {
            override fun onSelected(index: Int, totalCount: Int) {
                // textSize is set in sp, so 17f means 17sp; isFakeBoldText bolds through the paint
                // without needing a bold typeface.
                titleText.setTextColor(0xFF333333.toInt())
                titleText.paint.isFakeBoldText = true
                titleText.textSize = 17.0f
                titleImg.visibility = View.VISIBLE
            }

            override fun onDeselected(index: Int, totalCount: Int) {
                // Undoes every change made in onSelected (color, size, bold and image), so a title
                // never keeps the selected look after losing selection.
                titleText.setTextColor(0xFF999999.toInt())
                titleText.textSize = 13.0f
                titleText.paint.isFakeBoldText = false
                titleImg.visibility = View.GONE
            }

            override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
                // Scale runs linearly from 0.8 to 1.3 with enterPercent; at 0.4 it is 0.8 + 0.4 ×
                // 0.5 = 1.0.
                titleImg.scaleX = 0.8f + enterPercent * (1.3f - 0.8f)
                titleImg.scaleY = 0.8f + enterPercent * (1.3f - 0.8f)
            }

            override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
                // Reverse of onEnter: leavePercent 1 gives 1.3 − 0.5 = 0.8.
                titleImg.scaleX = 1.3f + leavePercent * (0.8f - 1.3f)
                titleImg.scaleY = 1.3f + leavePercent * (0.8f - 1.3f)
            }
        }
        commonPagerTitleView.onPagerTitleChangeListener = titleChangeListener

        commonPagerTitleView.setOnClickListener {
            // The helper triggers the selection callbacks above, and the listener then lets the
            // host react to the same index.
            fragmentContainerHelper.handlePageSelected(index)
            indicatorSelectListener.onIndicatorSelect(index)
        }
        return commonPagerTitleView
    }

    override fun getIndicator(context: Context): IPagerIndicator? {
        // Returning null draws no indicator line, so selection shows only through the title
        // styling.
        return null
    }

    interface IndicatorSelectListener {
        fun onIndicatorSelect(index: Int)
    }
}
