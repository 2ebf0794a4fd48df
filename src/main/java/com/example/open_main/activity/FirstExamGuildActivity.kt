/*
 * Runs a full-screen guide that pages through four fixed images in a ViewPager2 and advances when
 * EventBus delivers JumpToNextOrExit. initView fills the adapter, while onCreate registers for
 * events and hides the status bar. Each event carries an index. At or beyond the last page the
 * activity posts JumpToExamDetail, saves a FIRST_EXAM preference and finishes; otherwise it moves
 * the pager one page on.
 */
package com.example.open_main.activity

import android.os.Bundle

import androidx.viewpager2.widget.ViewPager2

import com.blankj.utilcode.util.SPUtils
import com.example.common.core.BaseActivity
import com.example.main.R
import com.example.open_main.adapter.FirstExamGuildAdapter
import com.example.open_main.bean.FirstExamContentBean
import com.example.open_main.util.Event
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FirstExamGuildActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_first_guild

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        // Transparent, hidden status bar, with content not fitted to system windows, so the guide
        // images fill the screen.
        ImmersionBar.with(this).run {
            transparentStatusBar()
            hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
            fitsSystemWindows(false)
            init()
            this
        }.init()
    }
    @Subscribe (threadMode = ThreadMode.MAIN)
     fun onTabChangeEvent(event:Event.JumpToNextOrExit){
        //点击第几次
       val index:Int = event.index
       //最后点击结束
        if (index>= (findViewById<ViewPager2>(R.id.activity_first_page).adapter as FirstExamGuildAdapter).data.size-1){
            // With four pages the last index is 3, so an index of 3 or more ends the guide; an
            // index of 1 moves on a page instead.
            EventBus.getDefault().post(Event.JumpToExamDetail())
            // Saves a string under the FIRST_EXAM key in SPUtils' default preferences before
            // closing.
            SPUtils.getInstance().put("FIRST_EXAM","ssss")
            finish()
        }else{
            // Advances from the pager's current item, not from the event's index.
            findViewById<ViewPager2>(R.id.activity_first_page)
                .setCurrentItem(findViewById<ViewPager2>(R.id.activity_first_page).currentItem + 1)
        }
    }




    override fun initView() {
        // Pages appear in the order the beans are added below.
        val firstExamGuildAdapter = FirstExamGuildAdapter(R.layout.item_first_exam_guild)
        val bean1 = FirstExamContentBean(R.mipmap.first_exam_page)
        val bean2 = FirstExamContentBean(R.mipmap.second_exam_page)
        val bean3 = FirstExamContentBean(R.mipmap.third_exam_page)
        val bean4 = FirstExamContentBean(R.mipmap.four_exam_page)
        firstExamGuildAdapter.addData(bean1)
        firstExamGuildAdapter.addData(bean2)
        firstExamGuildAdapter.addData(bean3)
        firstExamGuildAdapter.addData(bean4)
        findViewById<ViewPager2>(R.id.activity_first_page).adapter = firstExamGuildAdapter
    }

    override fun destoryData() {

    }
}
