package com.example.open_main.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.example.open_main.fragment.TeachingMaterialFragment
import com.example.open_main.fragment.VideoFragment

/**
 * The download center's two pages, in the order of its header tabs: textbooks, then videos.
 */
class DownloadCenterPageAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {
    override fun createFragment(position: Int): Fragment =
        if (position == 0) TeachingMaterialFragment() else VideoFragment()

    override fun getItemCount(): Int = 2
}
