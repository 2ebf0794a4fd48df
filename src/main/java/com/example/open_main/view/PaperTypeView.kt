/*
 * Single callback that hands a non-null DownLoadTypeBean to a BaseMvpView screen.
 */
package com.example.open_main.view

import com.example.common.core.BaseMvpView
import com.example.open_main.bean.DownLoadTypeBean

interface PaperTypeView : BaseMvpView {
    fun showDownLoadTypeList(data: DownLoadTypeBean)
}
