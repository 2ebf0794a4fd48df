package com.example.open_main.view

import com.example.common.core.BaseMvpView
import com.example.open_main.bean.VideoCommentBean
import com.example.open_main.bean.VideoDetailBean
import com.example.open_main.bean.VideoDetailListBean
import com.example.open_main.bean.VideoListIndicatorBean

/**
 * The video screens show no loading or error state, so the three BaseMvpView members do nothing
 * unless an implementer overrides them.
 */
interface VideoDetailView : BaseMvpView {
    fun shownavicatorlist(data: MutableList<VideoListIndicatorBean>)
    fun showVideoList(data: VideoDetailListBean.Data)
    fun showVideoInfo(data: VideoDetailBean.Data)
    fun showVideoComment(data: VideoCommentBean.Data)
    fun showMsg(msg: String)
    fun showKeShi(data: VideoDetailListBean.Data)

    override fun showLoding(msg: String) {}

    override fun hideLoding() {}

    override fun showerr(err: String) {}
}
