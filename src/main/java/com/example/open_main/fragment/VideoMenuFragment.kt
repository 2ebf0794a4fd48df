/*
 * Shows a video's episode list, which is filled only from LoadDataForVideoList events. initView
 * sets up the list with a VideoMenuAdapter and then registers for events, and each event replaces
 * the adapter's items. Unlike the other subscribers, this one ties its registration to the view's
 * lifetime by unregistering in onDestroyView.
 */
package com.example.open_main.fragment

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.common.core.BaseFragment
import com.example.common.view.video.AGEpsodeEntity
import com.example.main.R
import com.example.open_main.adapter.VideoMenuAdapter
import com.example.open_main.util.Event

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VideoMenuFragment : BaseFragment() {
    private val pageName ="视频菜单列表"
    override fun getPageName(): String {
        return pageName
    }

    private var episodeList : List<AGEpsodeEntity>?=null
    override fun getLayoutId(): Int {
        return R.layout.fragment_video_menu
    }

    override fun initView(view: View) {
        requireView().findViewById<RecyclerView>(R.id.video_list).layoutManager = LinearLayoutManager(requireActivity())
        val adapter = VideoMenuAdapter(R.layout.item_video_menu)
        requireView().findViewById<RecyclerView>(R.id.video_list).adapter = adapter
        // Registering after the adapter is attached means that any event the handler receives
        // finds a VideoMenuAdapter already in place.
        EventBus.getDefault().register(this)
    }
    override fun initListener() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistering here keeps events from arriving while no view exists, because the
        // handler's requireView would throw then.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabChangeEvent(event: Event.LoadDataForVideoList) {
        if (requireView().findViewById<RecyclerView>(R.id.video_list)!=null){
            // The cast depends on initView having attached a VideoMenuAdapter to this list.
            val adapter = requireView().findViewById<RecyclerView>(R.id.video_list).adapter as VideoMenuAdapter
            // setNewInstance replaces the current items with event.data.
            adapter.setNewInstance(event.data)
        }
    }

}
