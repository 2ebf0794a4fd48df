/*
 * Shows a vertical list of videos through DownloadCenterVideoAdapter and fills it right away with
 * the strings "1" to "10" as its items.
 */
package com.example.open_main.fragment

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.common.core.BaseFragment
import com.example.main.R
import com.example.open_main.adapter.DownloadCenterVideoAdapter

import java.util.ArrayList

class VideoFragment : BaseFragment() {

    private val pageName ="视频的碎片"

    override fun getPageName(): String {
        return pageName
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_video
    }

    override fun initView(view: View) {
        val adapter = DownloadCenterVideoAdapter(R.layout.item_video)
        requireView().findViewById<RecyclerView>(R.id.video_recycler).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.video_recycler).layoutManager = LinearLayoutManager(requireContext())
        val list = ArrayList<String>()
        // The inclusive range 1..10 yields ten entries, "1" through "10".
        for (i in 1..10){
            list.add(i.toString())
        }
        // setList replaces the adapter's data with these ten strings.
        adapter.setList(list)
    }
}
