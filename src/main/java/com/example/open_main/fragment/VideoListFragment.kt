/*
 * Shows a filterable, paged video list whose filter ids, names and page number live in this
 * fragment and go to VideoListPresent through getWeiKeiList. The presenter answers through the
 * VideoListView callbacks. initView attaches the presenter and asks for the city list and the
 * saved history. showVideoHistory then loads the filters from that history, asks for tab and
 * subject data and makes the first list request. Tabs, subject events, the area picker and the
 * edition and grade dialogs change one filter each and then call refreshList. Pull-to-refresh and
 * load-more drive the page counter, and showWeiKeList either replaces or extends the adapter data.
 */
package com.example.open_main.fragment

import android.app.Dialog
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.common.bean.AreaListBean
import com.example.common.core.BaseFragment
import com.example.common.util.DialogUtils
import com.example.common.util.Event
import com.example.main.R
import com.example.open_main.adapter.VideoListAdapter
import com.example.open_main.adapter.VideoListIndicatorAdapter
import com.example.open_main.adapter.VideoListSubjectAdapter
import com.example.open_main.bean.GradeListBean
import com.example.open_main.bean.HttpVideoListBean
import com.example.open_main.bean.SubjectBean
import com.example.open_main.bean.VideoHistoryBean
import com.example.open_main.bean.VideoListBean
import com.example.open_main.bean.VideoTypeBean
import com.example.open_main.presenter.VideoListPresent
import com.example.open_main.view.VideoListView
import com.lljjcoder.citypickerview.widget.wheel.WheelView
import com.lljjcoder.citypickerview.widget.wheel.adapters.ArrayWheelAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VideoListFragment: BaseFragment(), VideoListView {
    private lateinit var videoListPresent: VideoListPresent
    /**
     * Page is kept as decimal text. refreshList sets it to "1", loadMore increments it, and
     * showWeiKeList replaces the data only while it equals "1".
     */
    private var page: String = "1"
    private var categoryId: String = "-1"
    private var subjectId: String = "1"
    private var editionId: String = "1"
    private var gradeId: String = "-1"
    private var categoryName: String = "我的"
    private var subjectName: String = "语文"
    private var editionName: String = "全部教材"
    private var gradeName: String = "全部年级"
    private lateinit var videoListAdapter: VideoListAdapter
    /**
     * Filled by showcitylist with the presenter's city list.
     */
    var datums: MutableList<AreaListBean.Data>? = null;
    /**
     * cityId and cityName are written by AreaCityItemClickListener just before it calls
     * refreshList.
     */
    var cityId = "330100"  // 城市id
    var cityName = ""  // 城市名字
    /**
     * Must be set before initView runs. When it is 1, the tab bar is hidden and showVideoHistory
     * forces the category back to "-1"/"我的".
     */
    var type: Int = 0 // 1-隐藏分类栏目

    override fun getLayoutId(): Int {
        return R.layout.fragment_video_list
    }

    // 页面名称
    override fun getPageName() = "视频列表界面"

    override fun initView(view: View) {
        // Registered for each created view and unregistered in onDestroyView, so the two calls
        // stay paired.
        EventBus.getDefault().register(this)

        videoListPresent = VideoListPresent()
        // Must happen before any presenter request, because every response comes back through this
        // view's callbacks.
        videoListPresent.attachView(this)
        if (type==1) {
            requireView().findViewById<MagicIndicator>(R.id.navigation_list).visibility =
                View.GONE
        }

        videoListPresent.getcitylist()

        requireView().findViewById<RecyclerView>(R.id.select_teach_list).layoutManager =
                LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.select_teach_list).adapter =
                VideoListSubjectAdapter()

        requireView().findViewById<RecyclerView>(R.id.video_list).layoutManager =
                LinearLayoutManager(activity)

        videoListAdapter = VideoListAdapter().apply {
            setNewInstance(mutableListOf())
        }

        requireView().findViewById<RecyclerView>(R.id.video_list).adapter = videoListAdapter
        // The answer arrives in showVideoHistory, which sets the saved filters and makes the first
        // list request.
        videoListPresent.getHistoryTypeList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread. The subject id is replaced and the list reloads from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event.SelectSubJect) {
        subjectId = event.id
        refreshList()
    }

    fun refreshList() {
        // Resetting to "1" makes showWeiKeList replace the adapter data instead of appending to
        // it.
        page = "1"
        videoListPresent.getWeiKeiList(
            page,
            categoryId,
            subjectId,
            editionId,
            gradeId,
            categoryName,
            subjectName,
            editionName,
            gradeName,
            cityId,
            cityName
        )
    }

    private fun loadMore() {   // 加载更多时使用的方法
        // For example, "2" becomes "3". The request then reuses every current filter.
        page = (page.toInt() + 1).toString()
        videoListPresent.getWeiKeiList(
            page,
            categoryId,
            subjectId,
            editionId,
            gradeId,
            categoryName,
            subjectName,
            editionName,
            gradeName,
            cityId,
            cityName
        )
    }

    /**
     * The wheel lists "全部" at index 0 followed by each entry of data.data, so wheel index i maps
     * to data.data[i - 1].
     */
    private fun showChoseTeachDia(data: GradeListBean, textView: TextView, titleText: String){
        /**打开选择教材或年级的底部弹框*/
        val dialog: Dialog = DialogUtils.getinstence()
                .initDialog(activity, R.layout.dia_select_school, Gravity.BOTTOM)
        dialog.findViewById<TextView>(R.id.choos_titile).text = titleText
        val mViewProvince: WheelView = dialog.findViewById<WheelView>(R.id.id_province)
        dialog.findViewById<TextView>(R.id.cancel_btn)
                .setOnClickListener(CancelClickListener(dialog))
        dialog.findViewById<TextView>(R.id.okbtn)
                .setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {

                        // Index 0 means "all": the id becomes "0" and the matching all-label is
                        // shown.
                        if (mViewProvince.currentItem == 0) {
                            // The target is chosen by comparing views: teaching_ma_sel means
                            // edition, and any other view is treated as grade.
                            if (textView == getView()!!.findViewById<TextView>(R.id.teaching_ma_sel)) {
                                textView.setText("全部教材")
                                editionId = "0"
                            } else {
                                textView.setText("全部年级")
                                gradeId = "0"
                            }
                        } else {
                            if (textView == getView()!!.findViewById<TextView>(R.id.teaching_ma_sel)) {
                                // For example, wheel item 2 picks data.data[1].
                                editionId = data.data!![mViewProvince.currentItem - 1].id.toString()
                            } else {
                                gradeId = data.data!![mViewProvince.currentItem - 1].id.toString()
                            }
                            textView.setText(data.data!![mViewProvince.currentItem - 1].name)
                        }
                        // The list reloads with the new id before the dialog closes.
                        refreshList()
                        dialog.dismiss()
                    }
                })

        val shadowColor: Int = Color.parseColor("#B3FFFFFF")
        mViewProvince.setShadowColor(shadowColor, shadowColor, shadowColor)

        val strings: MutableList<String> = java.util.ArrayList()
        for (i in data.data!!.indices) {
            strings.add(data.data!![i].name!!)
        }
        // Inserted after the names are collected, which shifts every name one position down and
        // explains the minus one in the click handler.
        strings.add(0, "全部");
        val arrayWheelAdapter: ArrayWheelAdapter<String> =
                ArrayWheelAdapter<String>(activity, strings.toTypedArray())
        mViewProvince.setViewAdapter(arrayWheelAdapter)
        // Preselects the wheel on the label currently shown. Labels not found in the list, such as
        // the "教材" placeholder or "全部教材", give -1 and fall back to 0 ("全部").
        var position: Int = strings.indexOf(textView.text.toString())
        if (position < 0) {
            position = 0
        }
        mViewProvince.setCurrentItem(position)
        dialog.show()
    }

    override fun initListener() {
        requireView().findViewById<TextView>(R.id.area_ma_sel).setOnClickListener(AreaClickListener(this@VideoListFragment))
        // Both gestures are ended in showWeiKeList, which calls finishRefresh and finishLoadMore
        // together.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener(object : OnRefreshListener {
                    override fun onRefresh(refreshLayout: RefreshLayout) {
                        refreshList();
                    }
                })
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnLoadMoreListener(object :OnLoadMoreListener{
                    override fun onLoadMore(refreshLayout: RefreshLayout) {
                        loadMore()
                    }
                })
        requireView().findViewById<TextView>(R.id.teaching_ma_sel).setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        // The presenter's answer arrives in showTeachType, which opens the edition
                        // dialog. The grade button below works the same way through showGradeList.
                        videoListPresent.getTeachEditionList()
                    }
                })
        requireView().findViewById<TextView>(R.id.class_sel).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                videoListPresent.getGradeList()
            }
        })
    }

    /**
     * Builds the category tab bar from the presenter's list. The adapter and the
     * FragmentContainerHelper share the navigation_list indicator.
     */
    override fun shownavicatorlist(mutableList: MutableList<VideoTypeBean.Data>) {
        val commonNavigator = CommonNavigator(activity)
        val  videoListIndicatorAdapter = VideoListIndicatorAdapter()
        val fragmentContainerHelper =
                FragmentContainerHelper(getView()!!.findViewById(R.id.navigation_list) as MagicIndicator?)
        videoListIndicatorAdapter.mDataList = mutableList
        videoListIndicatorAdapter.fragmentContainerHelper = fragmentContainerHelper
        videoListIndicatorAdapter.setOnIndicatorSelectListener(object : VideoListIndicatorAdapter.IndicatorSelectListener {
                    override fun onIndicatorSelect(index: Int) {
                        // The index refers to mDataList. The tab's id becomes the category filter,
                        // and the list reloads from page 1.
                        categoryId = videoListIndicatorAdapter.mDataList?.get(index)!!.id
                        when (videoListIndicatorAdapter.mDataList?.get(index)!!.categoryName) {
                            "微课同步" -> {
                            }
                        }
                        refreshList()
                    }
                })
        commonNavigator.adapter = videoListIndicatorAdapter

        getView()!!.findViewById<MagicIndicator>(R.id.navigation_list).navigator =
                commonNavigator
    }

    /**
     * Assumes the adapter set in initView is still a VideoListSubjectAdapter. Its data is replaced
     * wholesale.
     */
    override fun showsubjectView(subjectlist: List<SubjectBean>) {
        (getView()!!.findViewById<RecyclerView>(R.id.select_teach_list).adapter as VideoListSubjectAdapter).setNewInstance(subjectlist.toMutableList())
    }

    override fun showTeachType(data: GradeListBean) {
        showChoseTeachDia(data, requireView().findViewById(R.id.teaching_ma_sel), "选择教材")
    }

    override fun showGradeList(data: GradeListBean?) {
        // A null response throws here because of the non-null assertion.
        showChoseTeachDia(data!!, requireView().findViewById(R.id.class_sel), "选择年级")
    }

    /**
     * On page "1" the adapter data is replaced, and on later pages the new items are appended
     * after the loaded ones.
     */
    override fun showWeiKeList(data: HttpVideoListBean.Data) {
        if (page == 1.toString()) {
            videoListAdapter.setNewInstance(data.list as MutableList<VideoListBean>)
        } else {
            videoListAdapter.addData(data.list as MutableList<VideoListBean>)
        }
        // Set on every response, so an empty result shows the no_data_layout with this tip text.
        videoListAdapter.setEmptyView(R.layout.no_data_layout)
        videoListAdapter.emptyLayout?.findViewById<TextView>(R.id.tv_empty_tips)?.text =
                "精彩内容正在来的路上~"

        // Both are finished because either a refresh or a load-more may be the pending request.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
    }



    override fun showVideoHistory(data: VideoHistoryBean.Data) {
        // Each history field is "id-name" text. For example, "3-数学" gives id "3" and name "数学". A
        // value without "-" throws when index 1 is read.
        categoryId = data.category.split("-")[0]
        categoryName = data.category.split("-")[1]
        editionId = data.edition.split("-")[0]
        editionName = data.edition.split("-")[1]
        gradeId = data.grade.split("-")[0]
        gradeName = data.grade.split("-")[1]
        subjectId = data.subject.split("-")[0]
        subjectName = data.subject.split("-")[1]
        // With type 1 the saved category is ignored.
        if (type==1) {
            categoryId = "-1"
            categoryName = "我的"
        }
        // These requests fill the tab bar and the subject list through shownavicatorlist and
        // showsubjectView.
        videoListPresent.getnavigatordata()
        videoListPresent.getsubjectdata()
        // These placeholders match no wheel entry, so the edition and grade dialogs open on "全部".
        requireView().findViewById<TextView>(R.id.teaching_ma_sel).text = "教材"
        requireView().findViewById<TextView>(R.id.class_sel).text = "年级"
        // This is the first list request after the view is created, made with the restored
        // filters.
        refreshList()
    }

    override fun showcitylist(data: MutableList<AreaListBean.Data>) {
        this.datums = data
    }

}
