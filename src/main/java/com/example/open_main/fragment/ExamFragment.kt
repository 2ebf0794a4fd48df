/*
 * Shows a pull-to-refresh exam list and a banner carousel, with ExamPresent as the data source.
 * initView sets up the list and registers with EventBus, then attaches the presenter and fires
 * three requests. The presenter answers through showlist, showbannerlist, showPic or showerr. The
 * adapter is not held in a field; each step reads it back from the RecyclerView and casts it to
 * ExamAdapter. The list reloads on pull-to-refresh and on a ReFreshExamList event.
 */
package com.example.open_main.fragment

import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.common.core.BaseFragment
import com.example.main.R
import com.example.open_main.adapter.ExamAdapter
import com.example.open_main.adapter.ExamBannerAdapter
import com.example.open_main.bean.BannerBean
import com.example.open_main.bean.ExamBean
import com.example.open_main.presenter.ExamPresent
import com.example.open_main.view.ExamView
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.example.common.util.Event
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 考试列表
 */
class ExamFragment : BaseFragment(), ExamView {
    override fun getPageName(): String {
        return pageName
    }


    private lateinit var examPresent: ExamPresent
    private val pageName = "我的Fragment"

    override fun getLayoutId(): Int {
        return R.layout.fragment_exam
    }

    override fun initView(view: View) {
        ImmersionBar.with(this).apply {
            statusBarView(requireView().findViewById<View>(R.id.top_view))
            statusBarDarkFont(true)
            init()
        }.init()

        // This registration pairs with the unregister call in onDestroy, and EventBus finds
        // onEvent below through its @Subscribe annotation.
        EventBus.getDefault().register(this)

        requireView().findViewById<RecyclerView>(R.id.exam_list).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.exam_list).adapter = ExamAdapter(R.layout.item_exam_list)


        examPresent = ExamPresent()


        // The view is attached before any request is sent, so each result callback below has a
        // target.
        examPresent.attachView(this)

        examPresent.getExamList()
        examPresent.getExamPic()
        examPresent.getbannerlist()

    }

    override fun initListener() {
        super.initListener()
        requireView().findViewById<SmartRefreshLayout>(R.id.refesh_layout).setOnRefreshListener {
            (requireView().findViewById<RecyclerView>(R.id.exam_list).adapter as ExamAdapter).setNewInstance(null)
            examPresent.getExamList()

        }


    }

    override fun showerr(err: String?) {
        Toast.makeText(activity, err.toString(), Toast.LENGTH_SHORT).show()
        // The refresh header is also closed on failure, so a failed pull-to-refresh does not leave
        // it spinning.
        requireView().findViewById<SmartRefreshLayout>(R.id.refesh_layout).finishRefresh()
    }

    override fun hideLoding() {
    }

    override fun showLoding(msg: String?) {
    }


    override fun showlist(data: ExamBean) {
        // A null or empty list only installs the no-data layout, and setList still runs, so the
        // adapter shows that empty view.
        if (data.data.list.isNullOrEmpty()) (requireView().findViewById<RecyclerView>(R.id.exam_list).adapter as ExamAdapter).setEmptyView(
            R.layout.no_data_layout
        )
        (requireView().findViewById<RecyclerView>(R.id.exam_list).adapter as ExamAdapter).setList(data.data.list)

        // This call closes the refresh header after a successful load, just as showerr does after
        // a failure.
        requireView().findViewById<SmartRefreshLayout>(R.id.refesh_layout).finishRefresh()

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event.ReFreshExamList) {
        examPresent.getExamList()
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun showPic(examinationCoverPic: String) {

    }

    override fun showbannerlist(data: BannerBean) {
        // Null banner data leaves the banner untouched. Otherwise the banner follows this
        // fragment's lifecycle and shows the entries with a circle indicator.
        data.data?.let {
           val banner = requireView().findViewById<Banner<BannerBean.Data,ExamBannerAdapter>>(R.id.exam_img)
               .addBannerLifecycleObserver(this)
               .setAdapter(ExamBannerAdapter(it))
            banner.setIndicator(CircleIndicator(activity))

        }
    }

}
