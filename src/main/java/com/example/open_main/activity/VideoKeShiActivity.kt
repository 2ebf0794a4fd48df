/*
 * Lists the items that VideoDetailPresent.getVideoList returns for the "pid" and "isSync" extras.
 * initView sends the request, then gives unit_list a VideoKeshiAdapter that carries the same
 * isSync value. Results come back through showVideoList, which replaces the adapter's data. The
 * other VideoDetailView callbacks have empty bodies here. The loading and error hooks call the
 * bodies declared in VideoDetailView.
 */
package com.example.open_main.activity

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.example.common.core.BaseActivity
import com.example.main.R
import com.example.open_main.adapter.VideoKeshiAdapter
import com.example.open_main.bean.VideoCommentBean
import com.example.open_main.bean.VideoDetailBean
import com.example.open_main.bean.VideoDetailListBean
import com.example.open_main.bean.VideoListIndicatorBean
import com.example.open_main.presenter.VideoDetailPresent
import com.example.open_main.view.VideoDetailView
import kotlinx.android.synthetic.main.activity_video_unit.*

class VideoKeShiActivity : BaseActivity(), VideoDetailView {
    // Each of these three hooks calls the body declared in VideoDetailView through
    // super<VideoDetailView>, not any version in BaseActivity.
    override fun hideLoding() {
        super<VideoDetailView>.hideLoding()
    }

    override fun showLoding(msg: String) {
        super<VideoDetailView>.showLoding(msg)
    }

    override fun showerr(err: String) {
        super<VideoDetailView>.showerr(err)
    }

    private lateinit var videoDetailPresent: VideoDetailPresent
    override fun getLayoutId(): Int {
        return R.layout.activity_video_unit
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultStatusBar()
    }

    override fun initView() {
        titile.text = intent?.getStringExtra("title")
        videoDetailPresent = VideoDetailPresent()
        videoDetailPresent.attachView(this)
        // The first argument is always "0". isSync is read as an Int that defaults to 0. pid is
        // read as an Int and sent as a string, so a missing pid is sent as "0".
        videoDetailPresent.getVideoList(
            "0",
            intent?.getIntExtra("isSync", 0)!!,
            intent?.getIntExtra("pid", 0).toString()
        )
        unit_list.layoutManager = LinearLayoutManager(this)
        var adapter = VideoKeshiAdapter(R.layout.item_book_class)
        // The adapter gets the same isSync value that was sent with the request.
        adapter.isSync = intent?.getIntExtra("isSync", 0)!!
        unit_list.adapter = adapter
    }

    override fun initListener() {
        super.initListener()
        back_btn.setOnClickListener {
            finish()
        }
    }

    // These callbacks belong to VideoDetailView but do nothing on this screen, so any data passed
    // to them is dropped.
    override fun shownavicatorlist(data: MutableList<VideoListIndicatorBean>) {

    }

    override fun showKeShi(data: VideoDetailListBean.Data) {

    }

    override fun showVideoInfo(data: VideoDetailBean.Data) {

    }

    // Each result replaces the whole list through setNewInstance. This needs the VideoKeshiAdapter
    // that initView installs.
    override fun showVideoList(data: VideoDetailListBean.Data) {
        (unit_list.adapter as VideoKeshiAdapter).setNewInstance(data.list)
    }

    override fun showMsg(msg: String) {

    }

    override fun showVideoComment(data: VideoCommentBean.Data) {

    }

    override fun destoryData() {

    }
}
