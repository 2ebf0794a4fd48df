/*
 * Exam page callbacks: the exam list reply, a cover picture given as text, and the banners.
 */
package com.example.open_main.view

import com.example.common.core.BaseMvpView
import com.example.open_main.bean.BannerBean
import com.example.open_main.bean.ExamBean

interface ExamView : BaseMvpView {
    fun showlist(data: ExamBean)
    fun showPic(examinationCoverPic: String)
    fun showbannerlist(data: BannerBean)
}
