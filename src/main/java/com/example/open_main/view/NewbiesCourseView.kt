/*
 * Callbacks a BaseMvpView screen implements for the newbie course; showNewbiesCourse accepts a
 * null NewUserBean.
 */
package com.example.open_main.view

import com.example.common.core.BaseMvpView
import com.example.open_main.bean.NewUserBean

interface NewbiesCourseView : BaseMvpView {
    fun initVideoData()
    fun showNewbiesCourse(data: NewUserBean?)
}
