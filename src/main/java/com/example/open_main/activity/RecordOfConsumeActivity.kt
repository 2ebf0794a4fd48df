/*
 * Shows the consumption record list, filled with eleven blank placeholder entries, and closes when
 * the back button is tapped.
 */
package com.example.open_main.activity

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.common.core.BaseActivity
import com.example.main.R
import com.example.open_main.adapter.ConsumeRecordAdapter
import kotlinx.android.synthetic.main.activity_record_of_consume.*

class RecordOfConsumeActivity : BaseActivity(), View.OnClickListener {
    lateinit var adapter: ConsumeRecordAdapter
    val data = ArrayList<String>()
    override fun destoryData() {
    }

    override fun getLayoutId(): Int = layoutId

    override fun initView() {
        setDefaultStatusBar()

        iv_back.setOnClickListener(this)
        adapter = ConsumeRecordAdapter(data)
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = adapter
        // This must follow the adapter assignment above, because addTestData uses the lateinit
        // adapter.
        addTestData()
    }

    fun addTestData() {
        for (i in 0..10) {
            data.add("")
        }
        adapter.notifyDataSetChanged()
    }

    override fun onClick(v: View?) {
        // The !! throws if the view is null. Only the back button is handled, and clicks on any
        // other view are ignored.
        when (v!!.id) {
            R.id.iv_back -> finish()
        }
    }

    private val layoutId = R.layout.activity_record_of_consume
}
