/*
 * Shows a list of exercise records under a tab indicator, with the presenter doing the loading and
 * calling back into this screen. initView attaches the presenter and asks it for both the tab data
 * and the first list. showTopList then builds the tab bar, and showDataList fills the list.
 * Picking tab 0 or 1 requests a different list, and that list replaces the current rows.
 */
package com.example.open_main.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.common.core.BaseActivity
import com.example.main.R
import com.example.open_main.adapter.HomeWorkRecordListAdapter
import com.example.open_main.adapter.VideoDetailIndicatorAdapter
import com.example.open_main.bean.RecordListBean
import com.example.open_main.bean.VideoListIndicatorBean
import com.example.open_main.presenter.HomeWorkRecordListPresent
import com.example.open_main.view.HomeWorkRecordListView
import kotlinx.android.synthetic.main.activity_home_work_record_list.*
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class HomeWorkRecordListActivity : BaseActivity(), HomeWorkRecordListView {
    /**
     * Assigned in initView before any request is made; the tab listener built in showTopList also
     * uses it.
     */
    private lateinit var homeWorkRecordListPresent: HomeWorkRecordListPresent

    override fun getLayoutId() = R.layout.activity_home_work_record_list

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultStatusBar()
    }

    override fun initView() {
        titile.text = "做题记录"
        question_rl.layoutManager=LinearLayoutManager(this)
        question_rl.adapter= HomeWorkRecordListAdapter(R.layout.item_home_work_record_list)

        homeWorkRecordListPresent= HomeWorkRecordListPresent()
        // Attached before the two requests so that their callbacks reach this activity.
        homeWorkRecordListPresent.attachView(this)
        homeWorkRecordListPresent.getTopData()
        // The first list loaded is the same one tab 0 requests, so the list matches the first tab.
        homeWorkRecordListPresent.getUnitTestList()
    }

    override fun initListener() {
        super.initListener()
        back_btn.setOnClickListener { finish() }

    }

    override fun showLoding(msg: String) {

    }

    override fun hideLoding() {

    }

    override fun showerr(err: String) {

    }

    override fun destoryData() {
    }

    /**
     * Reuses the adapter set in initView, and each call swaps in the new rows rather than
     * appending them.
     */
    override fun showDataList(data: RecordListBean) {
        (question_rl.adapter as HomeWorkRecordListAdapter).setNewInstance(data.data as MutableList<RecordListBean.Data>)
    }

    /**
     * Each call builds a new navigator and helper, so calling it again replaces the previous tab
     * bar on select_list.
     */
    override fun showTopList(mutableList: MutableList<VideoListIndicatorBean>) {
        var commonNavigator= CommonNavigator(this)
        var indicatorAdapter=VideoDetailIndicatorAdapter()
        var fragmentContainerHelper= FragmentContainerHelper(select_list)
        indicatorAdapter.mDataList = mutableList
        indicatorAdapter.fragmentContainerHelper = fragmentContainerHelper

        indicatorAdapter.setOnIndicatorSelectListener(object :VideoDetailIndicatorAdapter.IndicatorSelectListener{
            override fun onIndicatorSelect(index:Int) {
                // Only indices 0 and 1 trigger a reload; any other index leaves the list
                // unchanged.
                when(index){
                    0->{
                        homeWorkRecordListPresent.getUnitTestList()
                    }
                    1->{
                        homeWorkRecordListPresent.getManMachineList()
                    }
                }
            }

        })
        commonNavigator.adapter=indicatorAdapter
        select_list.navigator=commonNavigator
    }
}
