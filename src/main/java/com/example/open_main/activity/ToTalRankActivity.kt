/*
 * Shows the overall ranking list and the current user's own ranking row, both fetched through
 * TotalRankPresent. initView attaches this activity as the presenter's view, requests both
 * rankings and then installs a ToTalRankAdapter on rank_list. The presenter answers through
 * showRankList and showSelfRank, which fill the adapter and the header widgets. Both callbacks
 * cast rank_list.adapter, so they depend on initView having set it.
 */
package com.example.open_main.activity

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.example.common.core.BaseActivity
import com.example.main.R
import com.example.open_main.adapter.ToTalRankAdapter
import com.example.open_main.bean.SelfBean
import com.example.open_main.bean.TopNumBean
import com.example.open_main.presenter.TotalRankPresent
import com.example.open_main.view.TotalRankView
import kotlinx.android.synthetic.main.activity_to_tal_rank.*

class ToTalRankActivity : BaseActivity(), TotalRankView {
    override fun getLayoutId(): Int {
        return R.layout.activity_to_tal_rank
    }
    private lateinit var totalRankPresent: TotalRankPresent
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTranslateStatusBar()
    }
    override fun initListener() {
        super.initListener()
        back_btn.setOnClickListener {
            finish()
        }
    }

    override fun initView() {
        totalRankPresent= TotalRankPresent()
        totalRankPresent.attachView(this)
        totalRankPresent.getTotalRank()
        totalRankPresent.getSelfRank()
        rank_list.layoutManager=LinearLayoutManager(this)
        rank_list.adapter=ToTalRankAdapter(R.layout.item_total_rank)
    }
    override fun destoryData() {
    }

    // The empty view is set on every call, so an empty result shows no_data_layout. The cast only
    // changes the static type, so the adapter receives the presenter's list object itself.
    override fun showRankList(list: List<TopNumBean.StudentRank>) {
        (rank_list.adapter as ToTalRankAdapter).setEmptyView(R.layout.no_data_layout)
        (rank_list.adapter as ToTalRankAdapter).setNewInstance(list as MutableList<TopNumBean.StudentRank>)

    }

    // rank_text is made visible only here, so it keeps its layout state until a self-rank result
    // arrives. Numeric fields are shown through toString.
    override fun showSelfRank(data: SelfBean.Data) {
        rank_text.visibility= View.VISIBLE
        rank_text.text=data.sortId.toString()
        Glide.with(this).load(data.avatar).into(user_ico)
        user_name.text=data.studentName
        total_score.text=data.score.toString()
        avg_score.text=data.avgScore.toString()
        avg_time.text=data.avgTimeName
    }

    // Errors and loading states are ignored, so a failed request leaves the list and header as
    // they were.
    override fun showerr(err: String) {
    }

    override fun showLoding(msg: String) {
    }

    override fun hideLoding() {
    }
}
