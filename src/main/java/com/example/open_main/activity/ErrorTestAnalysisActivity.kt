/*
 * Shows questions passed in as JSON through the "questionList" intent extra as horizontal
 * swipeable pages, with a progress counter and previous/next buttons. initView builds the adapter
 * with type 2 and parses the JSON with a Gson that skips several named fields. It then hands the
 * list to showpage1, which stores it in mutableList before setcurrenttab reads its size. On each
 * page change, the callback updates the counter to the 1-based position and calls the adapter's
 * setstatetodefault with the previously selected index kept in lastindex. The presenter is
 * attached, but the question data comes only from the intent, and the loading and error callbacks
 * do nothing here.
 */
package com.example.open_main.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.example.common.bean.HttpExciseTestPageBean
import com.example.common.bean.QuestionListBean
import com.example.common.core.BaseActivity
import com.example.common.util.GsonUtil
import com.example.main.R
import com.example.open_main.adapter.TestMainPageAdapter
import com.example.open_main.presenter.TestAnalysisPresent
import com.example.open_main.view.TestAnalysisView
import com.google.gson.reflect.TypeToken

class ErrorTestAnalysisActivity :BaseActivity(),TestAnalysisView {

    private lateinit var testAnalysisPresent:TestAnalysisPresent
    /**
     * Assigned only by showpage1, so the next button and setcurrenttab depend on showpage1 having
     * run during initView.
     */
    private lateinit var mutableList: List<QuestionListBean>
    /**
     * Index of the page that was selected before the current one; it starts at 0 to match the
     * first page shown.
     */
    private var lastindex=0

    override fun getLayoutId(): Int {
        return R.layout.activity_test_analysis
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultStatusBar()
    }

    override fun initView() {
        testAnalysisPresent = TestAnalysisPresent()
        // The bottom bar of the shared layout is hidden on this screen.
        findViewById<RelativeLayout>(R.id.botom_view).visibility = View.GONE

        testAnalysisPresent.attachView(this)
        findViewById<ViewPager2>(R.id.topic_page).orientation = ViewPager2.ORIENTATION_HORIZONTAL
        val testMainPageAdapter = TestMainPageAdapter(R.layout.item_test_main_page)
        testMainPageAdapter.type = 2
        findViewById<ViewPager2>(R.id.topic_page).adapter = testMainPageAdapter


        //要跳过的字段
        val skipIdGson = GsonUtil.getSkipIdGson(
            "dbtestQuestionThreeVOList","dbtestQuestionFour","question",
            "three")
        //要转换成的bean类
        val beanClass = object : TypeToken<MutableList<QuestionListBean>>() {}.type
        //将json转对象
        val questionList: MutableList<QuestionListBean> = skipIdGson.fromJson(intent.getStringExtra("questionList"), beanClass)
        // Parsing happens synchronously here, so the list and counter are set before initListener
        // registers the page callback.
        showpage1(questionList)

    }
    override fun destoryData() {

    }
    override fun initListener() {
        super.initListener()


        findViewById<ImageView>(R.id.back_btn).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.pre_tab).setOnClickListener {
            if(findViewById<ViewPager2>(R.id.topic_page).currentItem>0){
                // Steps back only when not already on the first page, so currentItem never goes
                // below 0.
                findViewById<ViewPager2>(R.id.topic_page).currentItem=findViewById<ViewPager2>(R.id.topic_page).currentItem-1
            }
        }
        findViewById<TextView>(R.id.next_tab).setOnClickListener {
            if(findViewById<ViewPager2>(R.id.topic_page).currentItem<mutableList.size){
                findViewById<ViewPager2>(R.id.topic_page).currentItem=findViewById<ViewPager2>(R.id.topic_page).currentItem+1
            }
        }
        findViewById<ViewPager2>(R.id.topic_page).registerOnPageChangeCallback(object:
            ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }
            override fun onPageSelected(position: Int) {
                // The counter is 1-based: selecting position 0 shows 1, and position 4 shows 5.
                setcurrenttab(position+1)
                (findViewById<ViewPager2>(R.id.topic_page).adapter as TestMainPageAdapter).setstatetodefault(lastindex)
                // This is updated only after the adapter call above has used the old value, so the
                // page being left is the one passed to setstatetodefault.
                lastindex=position
            }
        })
    }
    override fun showLoding(msg: String?) {

    }

    override fun hideLoding() {

    }

    override fun showerr(err: String?) {

    }
    override fun showpage(datums: HttpExciseTestPageBean.Data) {
        TODO("Not yet implemented")
    }
    /**
     * Stores the list first, because setcurrenttab reads its size.
     */
    fun showpage1(datums: List<QuestionListBean>) {
        this.mutableList= datums
        // The counter starts at 1 because the pager opens on the first question.
        setcurrenttab(1)
        (  findViewById<ViewPager2>(R.id.topic_page).adapter as TestMainPageAdapter).setList(mutableList)
    }
    private fun setcurrenttab(index:Int){
        if(this.mutableList!=null){
            findViewById<TextView>(R.id.progress_text).text=index.toString()
            // The total is shown as a slash followed by the size, for example "/12", next to the
            // current index.
            findViewById<TextView>(R.id.total_count).text="/"+this.mutableList.size
        }
    }
}
