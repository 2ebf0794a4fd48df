/*
 * The lesson text shown here is set only by EventBus events. LoadDataForVideoKeShi fills it with
 * the first entry's content, and RefreshVideoDetail fills it with the content of the given item.
 * The fragment registers in initView and unregisters in onDestroy.
 */
package com.example.open_main.fragment

import android.view.View
import android.widget.TextView

import com.example.common.core.BaseFragment
import com.example.main.R
import com.example.open_main.util.Event

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 同步微课的“内容”页：正在播放的一节的内容
 */
class VideoContentFragment : BaseFragment() {
    override fun getPageName(): String = "视频内容"

    override fun getLayoutId(): Int {
        return R.layout.fragment_video_content
    }

    override fun initView(v: View) {
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabChangeEvent(event: Event.LoadDataForVideoKeShi) {
        // Uses the first entry, so the list must hold at least one item.
        requireView().findViewById<TextView>(R.id.video_content_text).text = event.data.list[0].content
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabChangeEvent(event: Event.RefreshVideoDetail) {
        requireView().findViewById<TextView>(R.id.video_content_text).text = event.item.content
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
