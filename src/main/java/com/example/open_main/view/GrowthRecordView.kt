/*
 * One callback that receives the whole growth record reply.
 */
package com.example.open_main.view

import com.example.common.core.BaseMvpView
import com.example.open_main.bean.GrowRecordBean

interface GrowthRecordView : BaseMvpView {
    fun showList(data: GrowRecordBean)
}
