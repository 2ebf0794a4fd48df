/*
 * Gets the teacher book reply for the list, and a mutable list of DownloadCenterBean entries.
 */
package com.example.open_main.view

import com.example.common.core.BaseMvpView
import com.example.open_main.bean.DownloadCenterBean
import com.example.open_main.bean.TeacherBookBean

interface DownloadCenterView : BaseMvpView {
    fun showDataList(data: TeacherBookBean)
    fun showSelectItem(mutableList: MutableList<DownloadCenterBean>)
}
