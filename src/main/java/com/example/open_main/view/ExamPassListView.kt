/*
 * Callbacks for the exam pass list: its entries, the student's own pass info, the class members,
 * and the profile as BaseUserInfoBean.
 */
package com.example.open_main.view

import com.example.common.core.BaseMvpView
import com.example.open_main.bean.BaseUserInfoBean
import com.example.open_main.bean.ClassMemberBean
import com.example.open_main.bean.ExamPassInfoBean
import com.example.open_main.bean.ExamPassListBean

interface ExamPassListView : BaseMvpView {
    fun showExamPassList(list: List<ExamPassListBean.PassList>)
    fun showExamSelfInfo(data: ExamPassInfoBean.Data)
    fun showClassMember(data: ClassMemberBean.Data)
    fun showuserInfo(baseUserInfoBean: BaseUserInfoBean)
}
