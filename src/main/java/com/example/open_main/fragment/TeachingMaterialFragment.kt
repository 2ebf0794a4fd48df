package com.example.open_main.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.common.core.BaseFragment
import com.example.main.R
import com.example.open_main.adapter.TeachingMerialAdapter

class TeachingMaterialFragment : BaseFragment() {
    private val pageName: String = "教材的碎片"
    override fun getPageName(): String {
        return pageName
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_teaching_merial
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Fills the list with the ten strings "1" to "10". The adapter and layout manager are set
     * before data arrives, and setList replaces whatever the adapter held.
     */
    override fun initView(view: View) {
        val mAdapter = TeachingMerialAdapter(R.layout.item_teaching_merial_layout)
        requireView().findViewById<RecyclerView>(R.id.item_book_unit).adapter = mAdapter
        requireView().findViewById<RecyclerView>(R.id.item_book_unit).layoutManager = LinearLayoutManager(context)
        val list = mutableListOf<String>()
        for (i in 1..10) {
            list.add(i.toString())
        }
        mAdapter.setList(list)
    }

}
