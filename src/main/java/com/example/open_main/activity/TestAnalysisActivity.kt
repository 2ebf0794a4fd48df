/*
 * Shows a test's questions for review, one per page, in a horizontal ViewPager2, loading them
 * through TestAnalysisPresent, which calls back showpage. initView registers with EventBus,
 * attaches the presenter, installs the page adapter and starts one of two requests, chosen by the
 * intent's title extra, while a wait dialog shows. showpage stores the question list, gives it to
 * the adapter and sets the page counter. Each page change updates the counter and asks the adapter
 * to reset the page left behind, tracked in lastindex. CloseNotThis events are forwarded to the
 * adapter, and onDestroy unregisters and resets it.
 */
package com.example.open_main.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager2.widget.ViewPager2

import com.example.common.bean.HttpExciseTestPageBean
import com.example.common.bean.QuestionListBean
import com.example.common.core.BaseActivity
import com.example.main.R
import com.example.open_main.adapter.TestMainPageAdapter
import com.example.open_main.presenter.TestAnalysisPresent
import com.example.open_main.util.Event
import com.example.open_main.view.TestAnalysisView
import com.kongzue.dialog.v3.TipDialog
import com.kongzue.dialog.v3.WaitDialog

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TestAnalysisActivity : BaseActivity(),TestAnalysisView {

    private lateinit var testAnalysisPresent: TestAnalysisPresent
    /**
     * Position of the previously selected page; onPageSelected passes it to the adapter for
     * resetting and then stores the new position, so the first change resets page 0.
     */
    private var lastindex:Int = 0
    /**
     * Assigned only in showpage; the next-tab listener and setcurrenttab read it, so they rely on
     * showpage having run first.
     */
    private lateinit var mutableList: List<QuestionListBean>
    override fun getLayoutId() = R.layout.activity_test_analysis
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultStatusBar()
    }
    /**
     * Runs on the main thread because of ThreadMode.MAIN, so it can touch the ViewPager even if
     * the event was posted from another thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabChangeEvent(event: Event.CloseNotThis) {
        var topic_page = findViewById<ViewPager2>(R.id.topic_page)
        var topicAdapter = topic_page.adapter as TestMainPageAdapter
        topicAdapter.setstatetoDefaultWithOutSelect(event.testTopicAdapter)
    }
    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView so the bus no longer delivers events to this
        // finished activity.
        EventBus.getDefault().unregister(this)
        var topic_page = findViewById<ViewPager2>(R.id.topic_page)
        var topicAdapter = topic_page.adapter as TestMainPageAdapter
        topicAdapter.setstatetodefault()
    }
    override fun initView() {
        EventBus.getDefault().register(this)
        testAnalysisPresent = TestAnalysisPresent()
        testAnalysisPresent.attachView(this)
        var topic_page = findViewById<ViewPager2>(R.id.topic_page)
        //设置ViewPager2滑动方向
        topic_page.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        var topicAdapter = TestMainPageAdapter(R.layout.item_test_main_page_two)
        //设置生命周期所有者
        topicAdapter.lifecycleOwner = this
        //设置是否可以滑动
        topicAdapter.isCanScroll = true
        topicAdapter.type = 2
        topic_page.adapter = topicAdapter
        // No auto-dismiss, so the dialog stays up until the request finishes; showpage then shows
        // a success tip for 1000 ms.
        WaitDialog.build(this)
            .setMessage("正在加载")
            .setOnDismissListener { }
            .showNoAutoDismiss()
        // Homework mode sends only assignClassesId; otherwise three ids are sent as strings, and
        // any missing extra becomes "0", e.g. an absent paperId is sent as "0".
        if(intent.getStringExtra("title") == "作业详情"){
            testAnalysisPresent.getHomeWorkTestAnalysis(intent.getLongExtra("assignClassesId",0).toString())
        }else{
            testAnalysisPresent.getTestAnalysis(intent.getIntExtra("classificationFourId",0).toString(),intent.getIntExtra("number",0).toString(),intent.getLongExtra("paperId",0).toString())
        }
    }

    override fun initListener() {
        super.initListener()
        findViewById<ImageView>(R.id.back_btn).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.pre_tab).setOnClickListener {
            // Steps back one page only when not already on page 0.
            if(findViewById<ViewPager2>(R.id.topic_page).getCurrentItem()>0){
                findViewById<ViewPager2>(R.id.topic_page).setCurrentItem(findViewById<ViewPager2>(R.id.topic_page).getCurrentItem()-1)
            }
        }
        findViewById<TextView>(R.id.next_tab).setOnClickListener {
            if(findViewById<ViewPager2>(R.id.topic_page).getCurrentItem()<mutableList.size){
                findViewById<ViewPager2>(R.id.topic_page).setCurrentItem(findViewById<ViewPager2>(R.id.topic_page).getCurrentItem()+1)
            }
        }
        findViewById<ViewPager2>(R.id.topic_page).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback(){
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                // Pager positions start at 0 but the counter starts at 1, so position 0 shows "1".
                setcurrenttab(position+1)
                var adapter:TestMainPageAdapter = findViewById<ViewPager2>(R.id.topic_page).adapter as TestMainPageAdapter
                // Resets the page being left before lastindex is overwritten; reversing these two
                // lines would reset the new page instead.
                adapter.setstatetodefault(lastindex)
                lastindex = position
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    override fun showpage(datums: HttpExciseTestPageBean.Data) {
        TipDialog.show(this,"加载成功", TipDialog.TYPE.SUCCESS).setTipTime(1000)
        mutableList = datums.datums
        // Starts the counter at the first question, e.g. ten questions show "1" and "/10".
        setcurrenttab(1)
        var adapter:TestMainPageAdapter = findViewById<ViewPager2>(R.id.topic_page).adapter as TestMainPageAdapter
        adapter.setList(mutableList)
    }

    private fun setcurrenttab(index:Int){
        if(mutableList != null){
            findViewById<TextView>(R.id.progress_text).text = index.toString()
            findViewById<TextView>(R.id.total_count).text = "/"+mutableList.size.toString()
        }
    }
    override fun showerr(err: String) {

    }

    override fun showLoding(msg: String) {

    }

    override fun hideLoding() {

    }

    override fun destoryData() {

    }

}
