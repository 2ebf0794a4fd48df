package com.example.open_main.activity

import com.example.common.util.SoundPlayer
import com.example.common.util.TimeCountUtil

/**
 * While the ding plays, counts its length down on the host's hint through
 * PlayDingdongCountListener.
 */
class PlayDingdongCallback(val activity: MainActivity) : SoundPlayer.PlayCallBack {
    override fun getProGress(progress: Long?) {
    }

    override fun getDuration(duration: Int) {
        TimeCountUtil.startTimeCount(duration.toLong(), 1000L, PlayDingdongCountListener(this))
    }

    override fun end() {
    }

    override fun error() {
    }
}
