/*
 * Shows the video menu list. initView attaches a VideoMenuAdapter and registers the fragment with
 * EventBus. From then until onDestroy unregisters it, each LoadDataForVideoList event replaces the
 * list's contents. Events posted before initView runs are not received.
 */
package com.example.open_main.adapter

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.common.core.BaseFragment
import com.example.common.view.video.AGEpsodeEntity
import com.example.main.R
import com.example.open_main.util.Event
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VideoMenuFragment : BaseFragment() {


    private var episodeList: List<AGEpsodeEntity>? = null
    private val pageName = "视频菜单列表"

    override fun getPageName(): String {
        return pageName
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_video_menu
    }

    override fun initView(view: View) {
        requireView().findViewById<RecyclerView>(R.id.video_list).layoutManager = LinearLayoutManager(activity)
        val videoMenuAdapter = VideoMenuAdapter(R.layout.item_video_menu)
        requireView().findViewById<RecyclerView>(R.id.video_list).adapter = videoMenuAdapter
        //注册EventBus
        EventBus.getDefault().register(this)
    }

    override fun initListener() {

    }


    override fun onDestroy() {
        super.onDestroy()
        // The fragment stays registered between the view's destruction and onDestroy, which is why
        // the handler checks that the view exists before using it.
        EventBus.getDefault().unregister(this)
    }
    /**
     * This runs on the main thread. It is skipped while the view is absent, and the cast expects
     * the list's adapter to be a VideoMenuAdapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabChangeEvent(event: Event.LoadDataForVideoList) {
        //菜单列表
        if(view?.findViewById<RecyclerView>(R.id.video_list) != null){
            // setNewInstance replaces the adapter's whole data list with event.data instead of
            // appending to it.
            val videoList = requireView().findViewById<RecyclerView>(R.id.video_list)
            (videoList.adapter as VideoMenuAdapter).setNewInstance(event.data)
        }
    }

}
