/*
 * Declares message types nested in one object, each wrapping at most one payload value, such as a
 * tab index, a video record, list data, comment text or an adapter; data classes compare by
 * payload.
 */
package com.example.open_main.util

import com.example.open_main.adapter.TestTopicAdapter
import com.example.open_main.bean.BookFourBean
import com.example.open_main.bean.VideoCommentBean
import com.example.open_main.bean.VideoDetailBean
import com.example.open_main.bean.VideoDetailListBean

object Event {
    data class ChooseMainTab(val index: Int)
    /**
     * 视频课实体
     */
    data class UpLoadVideoKeshi(val item: VideoDetailListBean.VideoDetail)
    data class LoadDataForVideoKeShi(val data: VideoDetailListBean.Data)

    //上节课，下节课
    data class JumToLast(val item: BookFourBean.Four)

    data class VideoUnitClick(val item: VideoDetailListBean.VideoDetail)

    data class ShowUnitList(val data: VideoDetailListBean.Data)

    data class KeWaiTypeSet(val type: Int)

    data class PlayVideo(val item: VideoDetailListBean.VideoDetail)

    data class SendComment(val commentStr: String)

    data class LoadDataForVideoInfo(val data: VideoDetailBean.Data)

    data class LoadDataForVideoList(val data: MutableList<VideoDetailListBean.VideoDetail>)

    data class LoadDataForVideoComment(val data: VideoCommentBean.Data)

    /**
     * The only member declared var, so holders of an instance can change index after it is
     * created.
     */
    data class JumpToNextOrExit(var index: Int)

    /**
     * Plain classes without fields carry no data, and two instances are equal only when they are
     * the same object.
     */
    class JumpToExamDetail

    class ReFreshVideoUnitSelected

    class ShowEditVideoUnit

    data class CloseNotThis(val testTopicAdapter: TestTopicAdapter)

    data class RefreshVideoDetail(val item: VideoDetailListBean.VideoDetail)
}
