/*
 * Gets the record list reply and the tabs for the top indicator, each with a label and a type.
 */
package com.example.open_main.view

import com.example.common.core.BaseMvpView
import com.example.open_main.bean.RecordListBean
import com.example.open_main.bean.VideoListIndicatorBean

interface HomeWorkRecordListView : BaseMvpView {
    fun showDataList(data: RecordListBean)
    fun showTopList(mutableList: MutableList<VideoListIndicatorBean>)
}
