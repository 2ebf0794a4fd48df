/*
 * Callbacks a BaseMvpView screen implements to receive user info, an icon URL, city, school, grade
 * and class lists, messages, two navigation signals and order data for sharing. None of the
 * parameters is nullable, so callers must pass empty lists rather than null.
 */
package com.example.open_main.view

import com.example.common.bean.AreaListBean
import com.example.common.bean.ClassListBean
import com.example.common.core.BaseMvpView
import com.example.open_main.bean.ExamUserInfoBean
import com.example.open_main.bean.GradeListBean
import com.example.open_main.bean.OrderBean
import com.example.open_main.bean.SchoolBean
import com.example.open_main.bean.SignUpBean

interface SignView : BaseMvpView {
    fun showuserInfo(baseUserInfoBean: ExamUserInfoBean)
    fun showuserico(httpPicUrl: String)
    fun showcitylist(datums: List<AreaListBean.Data>)
    fun showSchool(datums: List<SchoolBean.Data>)
    fun showgrade(datums: List<GradeListBean.Data>)
    fun showmsg(s: String)
    fun jumptomain()
    fun jumpToSuccess()
    fun showclassList(data: List<ClassListBean.Data>)
    /**
     * The SignUpBean travels as price next to the order data.
     */
    fun showShareDia(payitem: OrderBean.Data, price: SignUpBean)
}
