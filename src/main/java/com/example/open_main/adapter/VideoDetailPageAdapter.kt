/*
 * Supplies ViewPager2 with detail-screen fragments that are all built up front in the secondary
 * constructor and stored by position. createFragment returns the stored instance instead of
 * creating a new one, and getItemCount is the number of stored entries.
 */
package com.example.open_main.adapter

import android.util.SparseArray
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.example.common.core.BaseFragment
import com.example.open_main.fragment.VideoCommentFragment
import com.example.open_main.fragment.VideoContentFragment
import com.example.open_main.fragment.VideoIntroFragment
import com.example.open_main.fragment.VideoUnitFragment

class VideoDetailPageAdapter : FragmentStateAdapter {

    /**
     * Used alone, this leaves fragments empty, so getItemCount returns 0.
     */
    constructor(fragmentActivity: FragmentActivity):super(fragmentActivity)

    companion object {
        const val PAGE_UNIT = 0//单部互动
        const val PAGE_INTRO = 1//视频介绍
        const val PAGE_MENU = 2//视频菜单
        const val PAGE_COMMENT = 3//评论

    }

    /**
     * Keys are the page positions 0 to n-1, filled only by the secondary constructor.
     */
    private val fragments = SparseArray<BaseFragment>()

    /**
     * Type 0 builds three pages (intro, menu, comments) and any other type builds four (unit,
     * intro, content, comments). The PAGE_ constants only match the four-page order.
     */
    constructor(fragmentActivity: FragmentActivity,type: Int,id: String):this(fragmentActivity){
        when(type){
            0->{
                fragments.put(0, VideoIntroFragment.newInstance(id))
                // This class is fully qualified because a VideoMenuFragment also exists in this
                // adapter package; the one used here comes from the fragment package.
                fragments.put(1, com.example.open_main.fragment.VideoMenuFragment())
                fragments.put(2, VideoCommentFragment())
            }
            else->{
                fragments.put(PAGE_UNIT, VideoUnitFragment())
                fragments.put(PAGE_INTRO, VideoIntroFragment.newInstance(id))
                // Position 2 holds the content fragment, in the slot PAGE_MENU names.
                fragments.put(2, VideoContentFragment())
                fragments.put(PAGE_COMMENT, VideoCommentFragment())
            }
        }

    }

    /**
     * ViewPager2 asks only for positions below getItemCount, and every such position is a key
     * here.
     */
    override fun createFragment(position: Int): Fragment = fragments.get(position)

    override fun getItemCount(): Int = fragments.size()
}
