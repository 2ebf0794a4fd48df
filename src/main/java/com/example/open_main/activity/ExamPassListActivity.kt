/*
 * Shows the list of people who passed an exam stage, with one person's avatar, name and status
 * above it. initView sets up the RecyclerView and its adapter, then creates a presenter, attaches
 * this activity as its view and requests both the pass list and the single person's info by the
 * stageDetailId extra. The presenter answers through showExamPassList and showExamSelfInfo, and
 * every other view callback here has an empty body.
 */
package com.example.open_main.activity

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.example.common.core.BaseActivity
import com.example.main.R
import com.example.open_main.adapter.ExamPassListAdapter
import com.example.open_main.bean.BaseUserInfoBean
import com.example.open_main.bean.ClassMemberBean
import com.example.open_main.bean.ExamPassInfoBean
import com.example.open_main.bean.ExamPassListBean
import com.example.open_main.presenter.ExamPassListPresent
import com.example.open_main.view.ExamPassListView
import kotlinx.android.synthetic.main.activity_exam_pass_list.*

/**
 * 通关名单
 */
class ExamPassListActivity : BaseActivity(), ExamPassListView {

    private lateinit var examPassListPresent: ExamPassListPresent

    override fun getLayoutId(): Int {
        return R.layout.activity_exam_pass_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTranslateStatusBar()
    }

    override fun initView() {
        rank_list.layoutManager = LinearLayoutManager(this)
        // The adapter must be in place before the requests below, because showExamPassList casts
        // rank_list.adapter to ExamPassListAdapter.
        rank_list.adapter = ExamPassListAdapter(R.layout.item_exam_pass_list)
        examPassListPresent = ExamPassListPresent()
        // Attached before the requests so that their results have a view to be delivered to.
        examPassListPresent.attachView(this)
        // Both values come from the launching Intent, and getStringExtra gives null for a key that
        // is missing.
        examPassListPresent.getExamPassList(intent.getStringExtra("stageDetailId"), intent.getStringExtra("examStatus"))
        examPassListPresent.examSingleInfo(intent.getStringExtra("stageDetailId"))
    }

    override fun initListener() {
        super.initListener()
        back_btn.setOnClickListener {
            finish()
        }
    }

    // setNewInstance takes a MutableList, so the received list is cast and handed over as the
    // adapter's whole data set.
    override fun showExamPassList(list: List<ExamPassListBean.PassList>) {
        (rank_list.adapter as ExamPassListAdapter).setNewInstance(list as MutableList<ExamPassListBean.PassList>)
    }

    override fun showExamSelfInfo(data: ExamPassInfoBean.Data) {
        Glide.with(this)
            .load(data.avatar)
            .into(user_ico_self)

        user_name_self.text = data.realname

        self_state.text = data.examStatusName
    }

    override fun showClassMember(data: ClassMemberBean.Data) {

    }

    override fun showuserInfo(baseUserInfoBean: BaseUserInfoBean) {
    }

    override fun destoryData() {
    }

    override fun showLoding(msg: String?) {
    }

    override fun hideLoding() {
    }

    override fun showerr(err: String?) {
    }
}
