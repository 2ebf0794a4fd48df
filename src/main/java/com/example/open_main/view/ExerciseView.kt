/*
 * Exercise screen callbacks: cities, books, reading info and plain Dautm lists. The grade, teach,
 * sort and time results each come with an Int index alongside their data, which the caller passes
 * back.
 */
package com.example.open_main.view

import com.example.common.bean.AreaListBean
import com.example.common.core.BaseMvpView
import com.example.open_main.bean.BookListBean
import com.example.open_main.bean.Dautm
import com.example.open_main.bean.GetReadBean
import com.example.open_main.bean.GradeBean
import com.example.open_main.bean.TeachBean

interface ExerciseView : BaseMvpView {
    fun showcitylist(data: List<AreaListBean.Data>)
    fun showTimetype(index: Int, timeList: List<Dautm>)
    fun showlist(datums: List<Dautm>)
    fun showgradepop(index: Int, data: GradeBean)
    fun showteachpop(index: Int, data: TeachBean)
    fun showsorttype(index: Int, data: TeachBean)
    fun showbooklist(datums: List<BookListBean.Book>)
    fun showReadInfo(data: List<GetReadBean.Data>)
}
