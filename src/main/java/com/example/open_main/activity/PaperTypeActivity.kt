/*
 * Shows a list of paper download types. initView sets the title, attaches a presenter, installs an
 * empty adapter on the list and then asks the presenter for the types. The presenter's result
 * comes back through showDownLoadTypeList, which swaps the data into that adapter. The adapter has
 * to be in place before the request, because the callback casts the list's adapter to
 * PaperTypeAdapter.
 */
package com.example.open_main.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.common.core.BaseActivity
import com.example.main.R
import com.example.open_main.adapter.PaperTypeAdapter
import com.example.open_main.bean.DownLoadTypeBean
import com.example.open_main.presenter.PaperTypePresent
import com.example.open_main.view.PaperTypeView
import kotlinx.android.synthetic.main.activity_paper_type.*

class PaperTypeActivity : BaseActivity(), PaperTypeView {
    private lateinit var paperTypePresent: PaperTypePresent

    override fun getLayoutId(): Int {
        return R.layout.activity_paper_type
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultStatusBar()
    }

    override fun initView() {
        titile.text = "试卷专区"
        // Attach the presenter before calling getDownLoadTypeList, so that results and errors have
        // a view to report to.
        paperTypePresent = PaperTypePresent().also {
            it.attachView(this)
        }
        type_list.layoutManager = LinearLayoutManager(this)
        type_list.adapter = PaperTypeAdapter(R.layout.item_paper_type)
        paperTypePresent.getDownLoadTypeList()
    }

    override fun initListener() {
        super.initListener()
        back_btn.setOnClickListener { finish() }
    }

    override fun showerr(err: String) {

    }

    override fun destoryData() {

    }

    override fun hideLoding() {

    }

    override fun showLoding(msg: String) {

    }

    // Replaces the whole list with the response's data. The list must be a MutableList at runtime
    // for this cast to hold.
    override fun showDownLoadTypeList(data: DownLoadTypeBean) {
        (type_list.adapter as PaperTypeAdapter).setNewInstance(data.data as MutableList<DownLoadTypeBean.Data>)
    }
}
