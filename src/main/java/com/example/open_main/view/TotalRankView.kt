/*
 * Callbacks delivering a TopNumBean.StudentRank list and a SelfBean.Data to the implementing
 * screen.
 */
package com.example.open_main.view

import com.example.common.core.BaseMvpView
import com.example.open_main.bean.SelfBean
import com.example.open_main.bean.TopNumBean

interface TotalRankView : BaseMvpView {
    fun showRankList(list: List<TopNumBean.StudentRank>)
    fun showSelfRank(data: SelfBean.Data)
}
