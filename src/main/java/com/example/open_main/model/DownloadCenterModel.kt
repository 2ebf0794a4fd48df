/*
 * Declares a model tied to IMainRequest whose single method takes a date type, page, page size and
 * a TeacherBookBean callback.
 */
package com.example.open_main.model

import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.IMainRequest
import com.example.open_main.bean.TeacherBookBean

class DownloadCenterModel : BaseMvpModel<IMainRequest>() {
    fun getTeacherBook(
        dateType: String, page: Int, pageSize: Int,
        myCallBack: MyCallBack<TeacherBookBean>
    ) {

    }
}
