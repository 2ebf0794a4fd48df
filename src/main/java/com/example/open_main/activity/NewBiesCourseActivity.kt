/*
 * Lists beginner course videos played with the Jzvd player. initView attaches a presenter and
 * requests the course list. The presenter returns it through showNewbiesCourse, which hands the
 * inner data to the adapter. onResume sets the Jzvd fullscreen orientation to portrait, and
 * onPause stops all videos and switches that setting to sensor landscape. Back presses go to Jzvd
 * first.
 */
package com.example.open_main.activity

import android.content.pm.ActivityInfo

import androidx.recyclerview.widget.LinearLayoutManager

import cn.jzvd.Jzvd

import com.example.common.core.BaseActivity
import com.example.main.R
import com.example.open_main.adapter.NewbiesCourseAdapter
import com.example.open_main.bean.NewUserBean
import com.example.open_main.presenter.NewbiesCoursePresent
import com.example.open_main.view.NewbiesCourseView

import kotlinx.android.synthetic.main.activity_newbies_course.*

class NewBiesCourseActivity : BaseActivity(), NewbiesCourseView {
    override fun getLayoutId(): Int = R.layout.activity_newbies_course
    lateinit var adapter: NewbiesCourseAdapter
    private lateinit var newbiesCoursePresent: NewbiesCoursePresent
    var page = 0
    var pageSize = "10"

    override fun initView() {
        setDefaultStatusBar()
        adapter = NewbiesCourseAdapter()
        recycler_view.adapter = adapter
        recycler_view.layoutManager = LinearLayoutManager(this)
        newbiesCoursePresent = NewbiesCoursePresent()
        newbiesCoursePresent.attachView(this)
        newbiesCoursePresent.getCourseList()
    }

    override fun onPause() {
        super.onPause()
        // Stops every playing video so playback does not continue after the screen leaves the
        // foreground.
        Jzvd.releaseAllVideos()
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
    }

    override fun initData() {
        // Redraws the rows with whatever data the adapter already holds.
        adapter.notifyDataSetChanged()
    }

    override fun initVideoData() {
    }

    override fun showLoding(msg: String?) {
    }

    override fun hideLoding() {
    }

    override fun showerr(err: String?) {
    }

    override fun destoryData() {
    }

    override fun onBackPressed() {
        // Jzvd.backPress returns true when the player handled the press itself, so the activity is
        // not closed in that case.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun showNewbiesCourse(data: NewUserBean?) {
        // This passes null when data or its data field is null.
        adapter.setList(data?.data)
    }

}
