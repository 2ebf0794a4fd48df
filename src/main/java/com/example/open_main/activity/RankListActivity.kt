/*
 * Shows a paged ranking list together with the current user's own rank, medal and score. onCreate
 * reads the intent extras into fields, maps the incoming type code, attaches the presenter, and
 * asks for the first page and the self rank. The presenter answers through showList and showSelf.
 * The page field is shared between the pull listeners and showList: page 1 replaces the list and
 * any later page appends to it.
 */
package com.example.open_main.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.example.common.core.BaseActivity
import com.example.main.R
import com.example.open_main.adapter.RankListAdapter
import com.example.open_main.bean.RankListBean
import com.example.open_main.bean.SelfRankBean
import com.example.open_main.presenter.RankListPresent
import com.example.open_main.view.RankListView
import kotlinx.android.synthetic.main.activity_rank_list.*

class RankListActivity : BaseActivity(), RankListView {
    override fun initView() {
    }

    override fun showLoding(msg: String?) {

    }

    override fun hideLoding() {
    }

    override fun showerr(err: String?) {
    }

    override fun getLayoutId(): Int = R.layout.activity_rank_list
    private var type = 0
    private var page = 1
    private lateinit var ranklistpresent: RankListPresent
    private var classificationFourId = ""
    private var paperId = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTranslateStatusBar();
        activity_test_list.layoutManager = LinearLayoutManager(this)
        activity_test_list.adapter = RankListAdapter(R.layout.item_rank_list)
        ranklistpresent = RankListPresent()
        // Only the codes 22, 23 and 24 map to filters, giving 1, 2 and 3. For example, an extra of
        // 23 gives type 2, while a missing or unknown extra gives 0, which selects the unfiltered
        // presenter calls.
        type = when (intent.getIntExtra("type", 0)) {
            22 -> 1
            23 -> 2
            24 -> 3
            else -> 0
        }

        ranklistpresent.attachView(this)
        // If an extra is absent, the id keeps its initial value and is still passed to every
        // request.
        if (intent.getStringExtra("classificationFourId") != null) {
            classificationFourId = intent.getStringExtra("classificationFourId")
        }
        if (intent.getStringExtra("testPaperId") != null) {
            paperId = intent.getStringExtra("testPaperId")
        }

        requestRankList()
        // A non-zero classificationOneType takes precedence over the mapped type, in the same
        // order requestRankList uses, so the self rank and the list are filtered alike. The local
        // type declared inside this branch shadows the field only there.
        if (intent.getIntExtra("classificationOneType", 0) != 0) {
            var type = intent.getIntExtra("classificationOneType", 0)
            ranklistpresent.getSelfRankSingleType(paperId, classificationFourId, type.toString())
        } else
        if (type != 0) {
            ranklistpresent.getSelfRank(paperId, classificationFourId, type)
        } else {
            ranklistpresent.getSelfRank(paperId, classificationFourId)
        }
    }

    override fun destoryData() {
    }

    override fun initListener() {
        super.initListener()
        refresh_layout.finishLoadMore()
        linear_back.setOnClickListener { finish() }
        // Both pull directions ask for the same ranking as onCreate, through requestRankList.
        //上拉加载
        refresh_layout.setOnLoadMoreListener {
            // The page is raised before the request so that showList sees a value above 1 and
            // appends instead of replacing.
            page += 1
            requestRankList()
        }
        //下拉刷新
        refresh_layout.setOnRefreshListener {
            // Resetting to 1 makes showList replace the whole list rather than add to it.
            page = 1
            requestRankList()
        }


    }

    /** Asks for [page] of the ranking: by classificationOneType, by the mapped type, or untyped, as the self rank in onCreate. */
    private fun requestRankList() {
        val classificationOneType = intent.getIntExtra("classificationOneType", 0)
        if (classificationOneType != 0) {
            ranklistpresent.getRankListSingleType(paperId, classificationFourId, classificationOneType.toString(), page)
        } else if (type != 0) {
            ranklistpresent.getRankList(paperId, classificationFourId, page, type)
        } else {
            ranklistpresent.getRankList(paperId, classificationFourId, page)
        }
    }

    override fun showList(rankListBean: RankListBean) {
        // Both indicators are stopped because showList does not know which gesture started the
        // request.
        refresh_layout.finishRefresh()
        refresh_layout.finishLoadMore()
        (activity_test_list.adapter as RankListAdapter).setEmptyView(R.layout.no_data_layout)
        //判断如果是加载更多 添加到后面 否则直接替换
        if (page == 1) {
            (activity_test_list.adapter as RankListAdapter).setList(rankListBean.data.datums)
        } else {
            (activity_test_list.adapter as RankListAdapter).addData(rankListBean.data.datums)
        }
    }

    override fun showSelf(data: SelfRankBean) {
        setUserRanking(data)

    }


    private fun setUserRanking(myRanking: SelfRankBean) {
        // sortId is compared as text. Ranks 1 to 3 show a medal image and hide the number, and any
        // other rank shows the number itself; for example, a sortId of 7 hides the image and shows
        // "7".
        when (myRanking.data.sortId.toString()) {
            "1" -> {
                item_rank_list.visibility = View.VISIBLE
                item_rank_list.setImageResource(R.mipmap.gold_ico)
                student_rank.visibility = View.INVISIBLE
            }
            "2" -> {
                item_rank_list.visibility = View.VISIBLE
                item_rank_list.setImageResource(R.mipmap.yin)
                student_rank.visibility = View.INVISIBLE
            }
            "3" -> {
                item_rank_list.visibility = View.VISIBLE
                item_rank_list.setImageResource(R.mipmap.tong)
                student_rank.visibility = View.INVISIBLE
            }
            else -> {
                // INVISIBLE rather than GONE keeps the image's space, so the row layout does not
                // shift between medal and number.
                item_rank_list.visibility = View.INVISIBLE
                student_rank.visibility = View.VISIBLE
                student_rank.text = myRanking.data.sortId.toString()
            }
        }
        Glide.with(this).load(myRanking.data.avatar).into(user_ico)
        user_name.text = myRanking.data.studentName
        paper_name.text = myRanking.data.paperName
        // The score is shown with the unit 分 appended, so a score of 85 displays as "85分".
        student_score.text = myRanking.data.score.toString() + "分"


    }

}
