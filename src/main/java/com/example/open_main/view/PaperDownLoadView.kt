/*
 * Callbacks a screen implements on top of BaseMvpView, each delivering one result: subjects, teach
 * and paper types as Dautm lists, grades with their id, cities, the paper list, and order data for
 * sharing.
 */
package com.example.open_main.view

import com.example.common.bean.AreaListBean
import com.example.common.core.BaseMvpView
import com.example.open_main.bean.Dautm
import com.example.open_main.bean.GradeBean
import com.example.open_main.bean.OrderBean
import com.example.open_main.bean.PaperDownLoadBean
import com.example.open_main.bean.VideoSubjectBean

interface PaperDownLoadView : BaseMvpView {
    fun showsubject(data: List<VideoSubjectBean.Data>)
    fun showTeach(data: List<Dautm>)
    fun showgradepop(gradeid: Int, data: GradeBean)
    fun showcitylist(data: List<AreaListBean.Data>)
    fun showList(data: PaperDownLoadBean.Data)
    /**
     * showShareDia receives the order data together with the paper items passed as price.
     */
    fun showShareDia(payitem: OrderBean.Data, price: List<PaperDownLoadBean.PaperDownLoadItemBean>)
    fun showPaperType(data: List<Dautm>)
}
