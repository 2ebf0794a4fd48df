/*
 * Shows a paged, two-level list of wrong questions, filtered by a tab and a date choice. The
 * presenter returns results through the ErrorProblemView callbacks, and those callbacks fill the
 * adapters. The fields pageType, dateType and page make up the current query. Each tab change,
 * date change or refresh resets page to 1 and clears the list before asking again. EventBus events
 * from the list rows start deletions and open sub-lists.
 */
package com.example.open_main.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.example.common.core.AppUtil
import com.example.common.core.BaseActivity
import com.example.common.util.Event
import com.example.main.R
import com.example.open_main.adapter.ErrorProblemAdapter
import com.example.open_main.adapter.ErrorProblemTimeAdapter
import com.example.open_main.adapter.ErrorProblemTypeAdapter
import com.example.open_main.bean.Dautm
import com.example.open_main.bean.ErrorProblemTypeBean
import com.example.open_main.bean.KeyWordBookBean
import com.example.open_main.bean.KeyWordTwoBean
import com.example.open_main.presenter.ErrorProblemPresent
import com.example.open_main.view.ErrorProblemView

import kotlinx.android.synthetic.main.activity_error_problem.*
import kotlinx.android.synthetic.main.layout_wrong_question.view.*

import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ErrorProblemActivity : BaseActivity(), ErrorProblemView {
    private lateinit var errorProblemPresent: ErrorProblemPresent
    /**
     * Set to the tab index plus one by the indicator listener, then passed to every presenter
     * request and to the list adapter.
     */
    private var pageType = 1//1重点词汇 2模拟考试 3人机对话
    /**
     * Passed unchanged to getOneList and replaced only by ErrorDateSelect events.
     */
    private var dateType = "2"
    /**
     * Starts at 1: a result for page 1 replaces the list, and any later page is appended to it.
     */
    private var page = 1
    /**
     * Keeps the id last passed to getTwoList while pageType is 0.
     */
    private var currentSelectedTwoId = 0
    private var classificationFourId = 0L

    override fun getLayoutId(): Int {
        return R.layout.activity_error_problem
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with unregister in onDestroy, so the @Subscribe handlers below run only while the
        // activity exists, and always on the main thread.
        EventBus.getDefault().register(this)
        setDefaultStatusBar(R.color.color_44A6FF, false)
    }

    override fun initView() {
        select_time.apply {
            layoutManager = LinearLayoutManager(this@ErrorProblemActivity, LinearLayoutManager.HORIZONTAL, false)
            adapter = ErrorProblemTimeAdapter(R.layout.item_error_problem_time)
        }
        error_list_view.apply {
            layoutManager = LinearLayoutManager(this@ErrorProblemActivity)
            adapter = ErrorProblemAdapter(R.layout.item_error_problem)
        }
        // Both adapters must be set before this, because the callbacks and the tab listener cast
        // them straight away.
        showList()
        titile.text = "错题袋"
        exam_analysis.visibility = View.GONE
        // errorProblemPresent is lateinit, so it must be assigned before any tab selection, which
        // calls it.
        errorProblemPresent = ErrorProblemPresent().also { it.attachView(this) }
        errorProblemPresent.initSelectItem()
        errorProblemPresent.initWrongNum()
        errorProblemPresent.getOneList(pageType, dateType, page)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event.DeleteErrorQuestionSuccess) {
        // Removes the child row whose id string equals the event's testQuestionOneId.
        deleteSeletitem(event.testQuestionOneId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event.DeleteErrorQuestionOne) {
        // The event item must be a FirstList, or the cast throws; the row is then removed by its
        // id string for the current page type.
        errorProblemPresent.deleteKeyWordOneList((event.item as KeyWordBookBean.FirstList).id.toString(), pageType)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event.DeleteErrorQuestion) {
        errorProblemPresent.deleteKeyWordTwoList((event.item as KeyWordBookBean.Son).id.toString(), pageType)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event.OpenErrorOneList) {
        // Only pageType 0 and 1 send a request, each with a different id from the event; any other
        // value does nothing.
        when (pageType) {
            0 -> {
                currentSelectedTwoId = event.classificationTwoId
                errorProblemPresent.getTwoList(pageType, event.classificationTwoId.toLong())
            }
            1 -> {
                classificationFourId = event.classificationFourId
                errorProblemPresent.getTwoList(pageType, event.classificationFourId)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event.ErrorDateSelect) {
        // Resets paging and empties the list first, so the new date's results replace the old ones
        // rather than being appended.
        page = 1
        (error_list_view.adapter as ErrorProblemAdapter).setList(null)
        dateType = event.dateType
        errorProblemPresent.getOneList(pageType, dateType, page)
    }

    override fun initListener() {
        super.initListener()
        back_btn.setOnClickListener { finish() }
        refresh_layout.setOnLoadMoreListener {
            // Moves to the next page; showDataList appends its rows because page is no longer 1.
            page++
            errorProblemPresent.getOneList(pageType, dateType, page) }
        refresh_layout.setOnRefreshListener {
            // Pull-to-refresh starts again from page 1 with the current tab and date.
            page = 1
            (error_list_view.adapter as ErrorProblemAdapter).setList(null)
            errorProblemPresent.getOneList(pageType, dateType, page) }
    }

    fun showList() {
        val dataList = mutableListOf<Dautm>()
        // The order of these three entries sets the tab index, and index plus one becomes
        // pageType.
        dataList.add(Dautm(name = "重点词汇"))
        dataList.add(Dautm(name = "模拟考试"))
        dataList.add(Dautm(name = "人机对话"))
        val commonNavigator = CommonNavigator(this)
        val adapter = ErrorProblemTypeAdapter()
        val fragmentContainerHelper = FragmentContainerHelper(wrong_question_type)
        adapter.mDataList = dataList
        adapter.fragmentContainerHelper = fragmentContainerHelper
        adapter.setOnIndicatorSelectListener(object : ErrorProblemTypeAdapter.IndicatorSelectListener {
            override fun onIndicatorSelect(index: Int) {
                // For example, tapping the second tab (index 1) sets pageType 2, clears the rows
                // and loads page 1 again.
                pageType = index + 1
                page = 1
                (error_list_view.adapter as ErrorProblemAdapter).setList(null)
                (error_list_view.adapter as ErrorProblemAdapter).setPageType(pageType)
                errorProblemPresent.getOneList(pageType, dateType, page)
            }
        })
        commonNavigator.adapter = adapter
        wrong_question_type.navigator = commonNavigator
    }

    private fun addWrongList(c :Char) {
        val view = LayoutInflater.from(this@ErrorProblemActivity).inflate(R.layout.layout_wrong_question, null)
        // Each view shows one character of the wrong-question count.
        view.num_index.text = c.toString()
        activity_error_problem_content.addView(view)
        val layoutParmas = view.layoutParams as LinearLayout.LayoutParams
        // 7dp is converted to pixels for this screen; the params cast works because the view was
        // just added to a LinearLayout.
        layoutParmas.leftMargin = AppUtil.INSTANCE.dp2px(this@ErrorProblemActivity,7f)
        view.layoutParams = layoutParmas
    }

    override fun showSelectItem(mutableList: MutableList<ErrorProblemTypeBean>) {
        (select_time.adapter as ErrorProblemTimeAdapter).setList(mutableList)
    }

    override fun showWrongNum(wrongQuestionsNumber: Int) {
        activity_error_problem_content.removeAllViews()
        // A count of 305 becomes the characters '3', '0' and '5', so three digit views are built
        // after the old ones are cleared.
        wrongQuestionsNumber.toString().toCharArray().forEach {
            addWrongList(it)
        }
    }

    override fun showDataList(data: KeyWordBookBean) {
        // Every page's response refreshes the count display, whatever the page number.
        showWrongNum(data.data.count)
        if (page == 1) {
            (error_list_view.adapter as ErrorProblemAdapter).setNewInstance(data.data.list as MutableList<KeyWordBookBean.FirstList>)
        } else {
            (error_list_view.adapter as ErrorProblemAdapter).addData(data.data.list)
        }
        // Both loading indicators are stopped, whichever kind of request produced this result.
        refresh_layout.finishRefresh()
        refresh_layout.finishLoadMore()
    }

    override fun showTwoList(datums: MutableList<KeyWordTwoBean.Datum>) {

    }

    override fun showLoding(msg: String) {

    }

    override fun hideLoding() {

    }

    override fun showerr(err: String) {

    }

    override fun destoryData() {

    }

    override fun showMsg(s: String) {
        Toast.makeText(this@ErrorProblemActivity, s, Toast.LENGTH_SHORT).show()
    }

    override fun deleteSeletitem(id: String) {
        // Walks parent rows in place in the adapter's own data list, so items are removed directly
        // from what the adapter shows.
        val iterator = (error_list_view.adapter as ErrorProblemAdapter).data.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            // Parents with a null or empty son list are skipped.
            if (item.son != null && item.son.isNotEmpty()) {
                // The cast needs son to be a mutable list at runtime for iterator1.remove to work.
                val iterator1 = (item.son as MutableList<KeyWordBookBean.Son>).iterator()
                while (iterator1.hasNext()) {
                    val item1 = iterator1.next()
                    // Ids are compared as strings, because the event delivers the id as a String.
                    if (item1.id.toString() == id) {
                        iterator1.remove()
                        if (iterator1.hasNext()) {
                            iterator1.next()
                        } else {
                            // the last child was removed, so drop its now empty parent as well
                            if (item.son.isEmpty()) {
                                // The parent row is removed through the outer iterator, so the
                                // change is made safely while the loop is still walking the list.
                                iterator.remove()
                                if (iterator.hasNext()) {
                                    iterator.next()
                                }
                            }
                        }
                    }
                }
            }
        }
        (error_list_view.adapter as ErrorProblemAdapter).notifyDataSetChanged()
    }

    override fun deleteSeletOneitem(id: String) {
        // Removes top-level rows whose id string matches, then redraws the whole list once the
        // loop has ended.
        val iterator = (error_list_view.adapter as ErrorProblemAdapter).data.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (item.id.toString() == id) {
                iterator.remove()
                if (iterator.hasNext()) {
                    iterator.next()
                }
            }
        }
        (error_list_view.adapter as ErrorProblemAdapter).notifyDataSetChanged()
    }


}
