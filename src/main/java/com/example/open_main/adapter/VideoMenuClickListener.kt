/*
 * A click listener bound to one period. It does no playback itself: a click only posts
 * Event.PlayVideo carrying that period on the default EventBus, and a subscriber handles the
 * switch.
 */
package com.example.open_main.adapter

import android.view.View

import com.example.open_main.bean.VideoDetailListBean
import com.example.open_main.util.Event

import org.greenrobot.eventbus.EventBus

/**
 * 目录里点一节：详情页换成这一节播放
 */
class VideoMenuClickListener(val item: VideoDetailListBean.VideoDetail) : View.OnClickListener {
    /**
     * The clicked view is ignored. The period is fixed when the listener is built, so each period
     * needs its own listener.
     */
    override fun onClick(v: View?) {
        EventBus.getDefault().post(Event.PlayVideo(item))
    }
}
