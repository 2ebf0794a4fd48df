/*
 * Builds a three-page first-run guide and shows it full screen with the status bar hidden. Each
 * page is a GuildPageBean of an icon, a title, a subtitle and an indicator image, held by a
 * FirstGuildPageAdapter that inflates item_first_guild. Only the third bean passes a trailing true
 * argument; the first two omit it.
 */
package com.example.open_main.activity

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.viewpager2.widget.ViewPager2
import com.example.common.core.BaseActivity
import com.example.main.R
import com.example.open_main.adapter.FirstGuildPageAdapter
import com.example.open_main.bean.GuildPageBean
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar

class FirstGuildActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_first_guild
    }

    override fun initView() {
        // All three beans are added to the adapter before it is attached to the pager.
        val firstGuildPageAdapter = FirstGuildPageAdapter(R.layout.item_first_guild)
        val guildPageBean_1 = GuildPageBean(R.mipmap.fist_ico,"专项练习","模块练习，轻松突破学习难题",R.mipmap.first_point)
        val guildPageBean_2 = GuildPageBean(R.mipmap.second_ico,"跟读训练","课本、单词句子、纯正英文发音跟读练习",R.mipmap.second_point)
        val guildPageBean_3 = GuildPageBean(R.mipmap.three_ico,"海量题库","丰富的题库资源，完整的历年试卷",R.mipmap.three_point,true)
        firstGuildPageAdapter.addData(guildPageBean_1)
        firstGuildPageAdapter.addData(guildPageBean_2)
        firstGuildPageAdapter.addData(guildPageBean_3)
        findViewById<ViewPager2>(R.id.activity_first_page).apply {
            adapter = firstGuildPageAdapter
        }
    }

    override fun destoryData() {
    }

    @SuppressLint("ResourceType")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The bar is made transparent and hidden, and fitsSystemWindows(false) lets the guide
        // layout draw into the area the status bar would take.
        ImmersionBar.with(this).apply {
            transparentStatusBar()
            hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
            fitsSystemWindows(false)
            init()
        }.init()
    }
}
