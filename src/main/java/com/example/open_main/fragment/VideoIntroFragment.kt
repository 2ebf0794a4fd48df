/*
 * Shows one video's details: the uploader's avatar and name, the upload time, the title, the
 * learner count, the introduction and the target group. The data can arrive two ways. initView
 * requests it through VideoDetailModel using the "pid" argument, and a LoadDataForVideoInfo event
 * can also supply it. Both paths go through init, which writes the fields into the views, so
 * whichever comes last decides what is shown. Create the fragment with newInstance so that the pid
 * argument is present.
 */
package com.example.open_main.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.bumptech.glide.Glide
import com.example.common.core.BaseFragment
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.main.R
import com.example.open_main.bean.VideoDetailBean
import com.example.open_main.model.VideoDetailModel
import com.example.open_main.util.Event
import com.gcssloop.widget.RCImageView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VideoIntroFragment : BaseFragment() {

    private val pageName ="视频介绍列表"
    override fun getPageName(): String {
        return pageName
    }

    private var pid = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_video_intro
    }

    override fun initView(view: View) {
        // The fragment registers before the request starts, so an event posted while the request
        // is in flight still reaches it.
        EventBus.getDefault().register(this)
        getVideoIntro()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabChangeEvent(event: Event.LoadDataForVideoInfo) {
        init(event.data)
    }
    override fun initListener() {
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun getVideoIntro(){
        // A missing argument falls back to an empty pid, and that empty pid is still passed to the
        // request.
        val pid = arguments?.getString("pid") ?: ""
        val model = VideoDetailModel()
        model.getVideoDetail(pid, object : MyCallBack<VideoDetailBean>() {
            override fun success(data: VideoDetailBean?) {
                // Only a non-null response with code 200 fills the views. Any other response
                // leaves them as the layout defines.
                if (data != null && data.code==200){
                    init(data.data)
                }
            }

            override fun fail(e: ApiException) {

            }
        })
    }
    /**
     * requireView throws when no view exists, so init must only run while the fragment's view is
     * alive.
     */
    private fun init(data :VideoDetailBean.Data){
        Glide.with(this).load(data.userAvatar).into(requireView().findViewById<RCImageView>(R.id.img_ico))
        requireView().findViewById<TextView>(R.id.user_name).text = data.createName
        requireView().findViewById<TextView>(R.id.updata_time).text = data.createTime+"上传了视频"
        requireView().findViewById<TextView>(R.id.video_name).text = data.tutorialName
        // The learner count is placed inside the text. For example, times 35 gives "已有35人学习".
        requireView().findViewById<TextView>(R.id.study_num).text = "已有${data.times}人学习"
        requireView().findViewById<TextView>(R.id.video_intro).text = data.tutorialIntroduct
        requireView().findViewById<TextView>(R.id.renqun).text = data.applyGroup
    }
    companion object {
        /**
         * This puts pid into the fragment's arguments, where getVideoIntro reads it. Fragment
         * arguments are kept when the system recreates the fragment.
         */
        fun newInstance(pid: String): VideoIntroFragment {
            val fragment = VideoIntroFragment()
            val args = Bundle().apply {
                putString("pid", pid)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
