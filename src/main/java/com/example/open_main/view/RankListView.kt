/*
 * Two callbacks delivering a RankListBean and a SelfRankBean to a BaseMvpView screen.
 */
package com.example.open_main.view

import com.example.common.core.BaseMvpView
import com.example.open_main.bean.RankListBean
import com.example.open_main.bean.SelfRankBean

interface RankListView : BaseMvpView {
    fun showList(rankListBean: RankListBean)
    fun showSelf(data: SelfRankBean)
}
