/*
 * Shows a paged list of practice books that the user narrows by grade, textbook edition and a
 * sort/filter type, and, in the area mode (intent "type" 15), by city and year instead of the
 * filter type. initView restores cached filter choices from SPUtils, attaches an ExercisePresent
 * and sets up the list; the presenter's results come back through the ExerciseView callbacks, such
 * as showlist for categories, the show*pop methods for dropdown options and showbooklist for
 * pages. Every query reads the same fields (category, grade, edition, filter, city, year, page),
 * so each popup pick or tab switch writes those fields and then calls refresh. The activity
 * intent's "type" extra is shared state: tab selection rewrites it, and setState, setDataCache and
 * the filter click read it to decide between area mode and normal mode. Popup indexes 0 to 3
 * double as positions in selectimglist, which drives the arrow animations.
 */
package com.example.open_main.fragment

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SPUtils
import com.example.common.bean.AreaListBean
import com.example.common.core.BaseFragment
import com.example.common.util.Event
import com.example.main.R
import com.example.open_main.activity.OneBookTypeActivity
import com.example.open_main.activity.PlayArticleActivity
import com.example.open_main.activity.SertchHistoryActivity
import com.example.open_main.adapter.BookListAdapter
import com.example.open_main.adapter.ExerciseTypeAdapter
import com.example.open_main.bean.BookListBean
import com.example.open_main.bean.Dautm
import com.example.open_main.bean.GetReadBean
import com.example.open_main.bean.GradeBean
import com.example.open_main.bean.TeachBean
import com.example.open_main.customview.CitySelPop
import com.example.open_main.customview.ExerSelPop
import com.example.open_main.presenter.ExercisePresent
import com.example.open_main.view.ExerciseView
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Receives presenter results through the ExerciseView overrides below; those overrides, popup
 * picks and EventBus events all funnel into refresh or getlistdata with the current filter fields.
 */
class ExerciseFragment : BaseFragment(), ExerciseView {

    /**
     * Arrow icons indexed like the popups: 0 grade, 1 edition, then area_img at 2 and sort at 3 in
     * area mode, or sort at 2 otherwise; setState rebuilds it whenever the mode can change.
     */
    private lateinit var selectimglist: MutableList<ImageView>
    /**
     * Only one ExerSelPop is kept; showselectpop and the area click dismiss a showing one before
     * opening another.
     */
    var teachpop: ExerSelPop? = null
    /**
     * City tree for CitySelPop, filled by showcitylist; the area click does nothing while this is
     * still null.
     */
    var datums: List<AreaListBean.Data>? = null
    /**
     * Picks the animation in changimg: true rotates an arrow open, false rotates it back; set true
     * before a popup shows and false in its dismiss listener.
     */
    var isopenselect: Boolean = false
    private lateinit var exercisePresent: ExercisePresent
    var cityId: String = ""

    /**
     * Read from the intent in initView; any nonzero value hides the tab bar and search button, and
     * the value 1 also makes showlist take the category from the intent "type" instead of building
     * tabs. Selecting a tab other than the area tab resets it to 0.
     */
    private var openState = 0
    private var classificationOneId = "";//练习分类Id
    private var gradeId = "";//年级id
    private var teachingEditionId: String = "";//教材分类id 外研 ，人教。。等等 没有的话表示 全部教材
    /**
     * One-based page number; refresh resets it to 1 and load-more increments it, and showbooklist
     * replaces the list on page 1 and appends on any other page.
     */
    private var page = 1;
    private var filtrateId: String = "";//筛选参数  除了美文阅读和时文阅读
    /**
     * Year name from the year popup, sent as the last query argument; empty means no year, and
     * setState clears it when leaving area mode.
     */
    private var selectTime = ""
    /**
     * Label of the sort selector outside area mode, kept because sort_name shows the year in area
     * mode and setState must put this text back when switching out.
     */
    private var selectOther = "综合"
    /**
     * Year label shown in sort_name while in area mode, restored by setState when switching back
     * in.
     */
    private var selectTimeValue = "不限"

    override fun getPageName(): String {
        return "我的Fragment"
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_practice
    }

    /**
     * Order matters: EventBus registration first, then the arrow list, then setDataCache so the
     * cached grade, edition and filter IDs are set before initnav starts the category load and the
     * first getlistdata. The adapter is set before setDefaultState because refresh and
     * showbooklist cast the list adapter to BookListAdapter.
     */
    override fun initView(view: View) {
        EventBus.getDefault().register(this)
        val immersionBar = ImmersionBar.with(this)
        //必须传入一个布局显示，比如 View AppBar  Toolbar  这里一般是传入标题栏或者toolbar
        val topView: View = requireView().findViewById(R.id.top_view)
        immersionBar.statusBarView(topView)
        //传入参数为 true 文字为黑色   false  白色
        immersionBar.statusBarDarkFont(true)
        immersionBar.init()
        immersionBar.init()
        openState = activity?.intent!!.getIntExtra("openState", 0)
        // Area mode gets four arrows so that area_img sits at index 2 and the year arrow at index
        // 3, matching the indexes the city popup and showTimetype pass to changimg.
        if (activity?.intent!!.getIntExtra("type", 0) == 15) {
            val img1: ImageView = requireView().findViewById(R.id.grade_open_img)
            val img2: ImageView = requireView().findViewById(R.id.quan_open_img)
            val img3: ImageView = requireView().findViewById(R.id.area_img)
            val img4: ImageView = requireView().findViewById(R.id.sort_open_img)
            selectimglist = mutableListOf(img1, img2, img3, img4)
        } else {
            val img1: ImageView = requireView().findViewById(R.id.grade_open_img)
            val img2: ImageView = requireView().findViewById(R.id.quan_open_img)
            val img3: ImageView = requireView().findViewById(R.id.sort_open_img)
            selectimglist = mutableListOf(img1, img2, img3)
        }

        // Must run after the view exists, since it writes cached labels into the selector
        // TextViews.
        setDataCache()
        exercisePresent = ExercisePresent()
        exercisePresent.attachView(this)
        exercisePresent.initnav()
        var recyclerView: RecyclerView =
            requireView().findViewById(R.id.book_list)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.book_list).adapter = BookListAdapter()
        setDefaultState()
    }

    //设置默认或者直接跳转状态
    private fun setDefaultState() {
        if (openState != 0) {
            requireView().findViewById<ImageView>(R.id.right_btn).visibility = View.GONE
            requireView().findViewById<MagicIndicator>(R.id.practice_type).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.back_btn).visibility = View.VISIBLE
            when (activity?.intent!!.getIntExtra("type", 0)) {
                1 -> {
                    requireView().findViewById<TextView>(R.id.titile).text =
                        "同步阅读"
                }
                2 -> {
                    requireView().findViewById<TextView>(R.id.titile).text =
                        "课本同步听力"
                }
                3 -> {
                    requireView().findViewById<TextView>(R.id.titile).text =
                        "课本听说测试"
                }
                4 -> {
                    requireView().findViewById<TextView>(R.id.titile).text =
                        "词句跟读"
                }
                5 -> {
                    requireView().findViewById<TextView>(R.id.titile).text = "人机对话"
                }
                6 -> {
                    requireView().findViewById<TextView>(R.id.titile).text = "单元能力测评"
                }
                7 -> {
                    requireView().findViewById<TextView>(R.id.titile).text = "每日英语"
                    requireView().findViewById<LinearLayout>(R.id.choose_title).visibility = View.GONE
                }
                8 -> {
                    requireView().findViewById<TextView>(R.id.titile).text = "美文阅读"
                    requireView().findViewById<LinearLayout>(R.id.choose_title).visibility = View.GONE
                }
                9 -> {
                    requireView().findViewById<TextView>(R.id.titile).text = "时文阅读"
                    requireView().findViewById<LinearLayout>(R.id.choose_title).visibility = View.GONE
                }
                12 -> {
                    requireView().findViewById<TextView>(R.id.titile).text = "微课同步"
                }
                13 -> {
                    requireView().findViewById<TextView>(R.id.titile).text = "课外阅读"
                }
                15 -> {
                    requireView().findViewById<TextView>(R.id.titile).text = "地区专练"
                    requireView().findViewById<RelativeLayout>(R.id.area_layout).visibility =
                        View.VISIBLE
                    // Requested here because in direct-jump mode no tab switch will call setState
                    // to fetch it.
                    exercisePresent.getcitylist()
                }
            }
        } else {
            requireView().findViewById<TextView>(R.id.titile).text = "练习"
            requireView().findViewById<ImageView>(R.id.back_btn).visibility = View.GONE        //返回按钮
            requireView().findViewById<ImageView>(R.id.right_btn).visibility = View.VISIBLE        //搜索按钮
            requireView().findViewById<ImageView>(R.id.right_btn)
                .setImageResource(R.mipmap.seartch_grey)

        }
    }

    //遍历导航栏状态
    private fun setState() {
        if (activity?.intent!!.getIntExtra("type", 0) != 15) {
            requireView().findViewById<RelativeLayout>(R.id.area_layout).visibility =
                View.INVISIBLE

            val img1: ImageView = requireView().findViewById(R.id.grade_open_img)
            val img2: ImageView = requireView().findViewById(R.id.quan_open_img)
            val img3: ImageView = requireView().findViewById(R.id.sort_open_img)
            selectimglist = mutableListOf(img1, img2, img3)
            requireView().findViewById<TextView>(R.id.sort_name).text = selectOther
            // The area and year filters go with their hidden selectors.
            cityId = ""
            selectTime = ""
            selectTimeValue = "不限"
            requireView().findViewById<TextView>(R.id.area_name).text = "地区"
        } else {
            requireView().findViewById<RelativeLayout>(R.id.area_layout).visibility =
                View.VISIBLE

            val img1: ImageView = requireView().findViewById(R.id.grade_open_img)
            val img2: ImageView = requireView().findViewById(R.id.quan_open_img)
            val img3: ImageView = requireView().findViewById(R.id.area_img)
            val img4: ImageView = requireView().findViewById(R.id.sort_open_img)
            selectimglist = mutableListOf(img1, img2, img3, img4)
            // Fetched again on every switch into area mode, replacing datums.
            exercisePresent.getcitylist()

            requireView().findViewById<TextView>(R.id.sort_name).text = selectTimeValue
        }
    }

    override fun showcitylist(data: List<AreaListBean.Data>) {
        // Stored only; the area click reads it later.
        datums = data;
    }

    /**
     * The index argument is not used; 3 selects the year branch of showselectpop, and the popup
     * hangs under the grade selector like the other popups.
     */
    override fun showTimetype(index: Int, timeList: List<Dautm>) {
        showselectpop(requireView().findViewById<RelativeLayout>(R.id.selec_grade), timeList, 3)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView, so events stop reaching this fragment once it
        // is destroyed.
        EventBus.getDefault().unregister(this)
    }

    //获取筛选参数缓存
    private fun setDataCache() {
        if (!SPUtils.getInstance().getString("SELECT_GRADE_NAME", "")
                .isNullOrEmpty()
        ) {
            requireView().findViewById<TextView>(R.id.grade_name).text =
                SPUtils.getInstance().getString("SELECT_GRADE_NAME", "")
            gradeId = SPUtils.getInstance().getString("SELECT_GRADE_ID", "")
        }

        if (!SPUtils.getInstance().getString("SELECT_TEACH_NAME", "")
                .isNullOrEmpty()
        ) {
            requireView().findViewById<TextView>(R.id.quan_name).text =
                SPUtils.getInstance().getString("SELECT_TEACH_NAME", "")
            teachingEditionId = SPUtils.getInstance().getString("SELECT_TEACH_ID", "")
        }

        if (!SPUtils.getInstance().getString("SELECT_SORT_NAME", "")
                .isNullOrEmpty()
        ) {
            if (activity?.intent!!.getIntExtra("type", 0) != 15) {
                requireView().findViewById<TextView>(R.id.sort_name).text =
                    SPUtils.getInstance().getString("SELECT_SORT_NAME", "")
                filtrateId = SPUtils.getInstance().getString("SELECT_SORT_ID", "")
                selectOther = requireView().findViewById<TextView>(R.id.sort_name).text.toString()
            }
        }
    }

    override fun initListener() {
        requireView().findViewById<ImageView>(R.id.back_btn).setOnClickListener {
            activity?.finish()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            .setOnLoadMoreListener {
                // The page is advanced before the request, and all current filters are resent so
                // the new page matches the earlier ones.
                page++
                exercisePresent.getlistdata(
                    teachingEditionId,
                    gradeId,
                    classificationOneId,
                    filtrateId,
                    page.toString(),
                    "10",
                    cityId,
                    selectTime
                )
            }
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener {
            refresh()
        }

        //点击练习搜索按钮
        requireView().findViewById<ImageView>(R.id.right_btn).setOnClickListener {
            val intent = Intent()
            // Hands the current category to the search screen.
            intent.putExtra("classificationOneId", classificationOneId)
            context?.apply {
                intent.setClass(this, SertchHistoryActivity::class.java)
                startActivity(intent)
            }
        }
        //选择下拉年级事件
        requireView().findViewById<RelativeLayout>(R.id.selec_grade).setOnClickListener {
            // Options come back through showgradepop, which opens popup index 0.
            exercisePresent.getgradelist()
        }
        //选择下拉教材事件
        requireView().findViewById<RelativeLayout>(R.id.select_teach_type).setOnClickListener {
            // Options come back through showteachpop, which opens popup index 1.
            exercisePresent.getteachlist()
        }
        //选择下拉筛选类型事件，地区专练时选择年份
        requireView().findViewById<RelativeLayout>(R.id.select_type).setOnClickListener {
            // The same selector loads filter types or years depending on the intent "type", which
            // tab selection keeps current.
            if (activity?.intent!!.getIntExtra("type", 0) != 15) {
                exercisePresent.gettypelist()
            } else {
                exercisePresent.getTimeList()
            }
        }

        //选择地区事件
        requireView().findViewById<RelativeLayout>(R.id.area_layout).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View) {
                // Taps before showcitylist has delivered data are ignored.
                if (datums != null) {
                    if (teachpop != null && teachpop!!.isShowing()) {
                        teachpop?.dismiss()
                    }
                    // The province, city and district passed here are the builder's preset values;
                    // onlyShowProvinceAndCity limits the picker to two levels.
                    val builder: CitySelPop.Builder = CitySelPop.Builder(context!!)
                        .setDataList(datums!!)
                        .width(-1) //默认为match_parent,单位为px
                        .title("查询地区")
                        .province("浙江省")
                        .city("杭州市")
                        .district("拱墅区")
                        .textColor(Color.parseColor("#000000")) //字体颜色
                        .provinceCyclic(true)
                        .cityCyclic(false)
                        .districtCyclic(false)
                        .visibleItemsCount(7)
                        .onlyShowProvinceAndCity(true)
                    val cityPop: CitySelPop? = builder.build(context!!)

                    cityPop?.setUpData()

                    cityPop?.setOnCityItemClickListener(object :
                        CitySelPop.OnCityItemClickListener {
                        // Slot 0 is read as the province, slot 1 as the city and slot 3 as the
                        // city ID. The province text is removed from the city text, whitespace is
                        // trimmed, and a bare "市" gets the province prefixed back; for example
                        // province "A" and city "A市" become "市" and then "A市" again.
                        override fun onSelected(vararg citySelected: String?) {
                            var province = citySelected[0]!! //省份
                            var city = citySelected[1]!! //城市
                            city = city.replace(province, "")

                            var start: Int
                            var end: Int
                            start = 0
                            end = city.length - 1
                            var beginCut = true
                            //截去字符串头尾多余空白符
                            while (start <= end) {
                                if (beginCut) {
                                    if (city[start] <= ' ') start++ else beginCut = false
                                } else {
                                    if (city[end] <= ' ') end-- else break
                                }
                            }
                            city = city.subSequence(start, end + 1).toString()
                            if (city == "市") {
                                city = province + city
                            }

                            cityId = citySelected[3]!!
                            requireView().findViewById<TextView>(R.id.area_name).text =
                                city
                            // Page 1 is reloaded with the new cityId.
                            refresh()
                        }
                    })
                    if (cityPop != null) {
                        // Turns the area arrow (index 2) back when the picker closes for any
                        // reason.
                        cityPop.setOnDismissListener(object : PopupWindow.OnDismissListener {
                            override fun onDismiss() {
                                isopenselect = false
                                changimg(2)
                            }
                        })
                        isopenselect = true
                        cityPop.getMaxAvailableHeight(requireView().findViewById<LinearLayout>(R.id.choose_title))

                        cityPop.showAsDropDown(
                            requireView().findViewById<LinearLayout>(
                                R.id.choose_title
                            ), 0, 5
                        )
                    }
                    // Rotates the area arrow open; area_img is index 2 only in the four-item list
                    // built for area mode.
                    isopenselect = true
                    changimg(2)
                }
            }
        })
    }

    /**
     * Resets to page 1, passes null to setNewInstance and turns the adapter's empty view off so
     * none shows during loading, then requests page 1 with every current filter. showbooklist
     * decides later whether to show the empty view. Pull-to-refresh, popup picks, city picks, tab
     * switches and the progress event all come through here.
     */
    fun refresh() {
        page = 1
        (requireView().findViewById<RecyclerView>(R.id.book_list).adapter as BookListAdapter).setNewInstance(
            null
        )
        (requireView().findViewById<RecyclerView>(R.id.book_list).adapter as BookListAdapter).isUseEmpty =
            false
        exercisePresent.getlistdata(
            teachingEditionId,
            gradeId,
            classificationOneId,
            filtrateId,
            page.toString(),
            "10",
            cityId,
            selectTime
        )
    }

    /**
     * index chooses the field a pick writes: 0 grade, 1 edition, 2 sort/filter, 3 year. The
     * matching label's current text is passed to setdefaultselect; for 3 it stays empty. index is
     * also the arrow slot that changimg animates.
     */
    private fun showselectpop(view: View, datalist: List<Dautm>, index: Int) {
        if (teachpop != null && teachpop!!.isShowing) {
            teachpop!!.dismiss()
        }
        var defaultSelect = ""
        when (index) {
            0 -> {
                 defaultSelect = requireView().findViewById<TextView>(R.id.grade_name).text.toString()
            }
            1 -> {
                 defaultSelect = requireView().findViewById<TextView>(R.id.quan_name).text.toString()
            }
            2 -> {
                defaultSelect = requireView().findViewById<TextView>(R.id.sort_name).text.toString()
            }
        }
        teachpop =
            ExerSelPop(activity, -1, index).setdefaultselect(defaultSelect).setdata(datalist as MutableList<Dautm>)
                .setOnItemClick(object : ExerSelPop.OnItemClick {
                    override fun onItemClick(position: Int) {
                        when (index) {
                            0 -> {
                                // Position 0 is handled as the "all" entry: the ID is cleared and
                                // a fixed label shown instead of reading datalist[0]. The ID and
                                // label are then saved under the keys setDataCache reads.
                                if (position == 0) {
                                    gradeId = ""
                                    requireView().findViewById<TextView>(R.id.grade_name).text =
                                        "全部年级"
                                } else {
                                    requireView().findViewById<TextView>(R.id.grade_name).text =
                                        datalist.get(position).name
                                    gradeId = datalist.get(position).id.toString()
                                }
                                SPUtils.getInstance().put("SELECT_GRADE_ID", gradeId)
                                SPUtils.getInstance().put(
                                    "SELECT_GRADE_NAME",
                                    requireView().findViewById<TextView>(R.id.grade_name).text.toString()
                                )
                            }
                            1 -> {
                                if (position == 0) {
                                    teachingEditionId = ""
                                    requireView().findViewById<TextView>(R.id.quan_name).text =
                                        "全部教材"
                                } else {
                                    teachingEditionId = datalist.get(position).id.toString()
                                    requireView().findViewById<TextView>(R.id.quan_name).text =
                                        datalist.get(position).name
                                }
                                SPUtils.getInstance().put("SELECT_TEACH_ID", teachingEditionId)
                                SPUtils.getInstance().put(
                                    "SELECT_TEACH_NAME",
                                    requireView().findViewById<TextView>(R.id.quan_name).text.toString()
                                )
                            }
                            // Also copies the label into selectOther so setState can restore it
                            // after a visit to area mode.
                            2 -> {
                                if (position == 0) {
                                    requireView().findViewById<TextView>(R.id.sort_name).text =
                                        "综合"
                                    filtrateId = ""
                                } else {
                                    requireView().findViewById<TextView>(R.id.sort_name).text =
                                        datalist.get(position).name
                                    filtrateId = datalist.get(position).id.toString()
                                }
                                SPUtils.getInstance().put("SELECT_SORT_ID", filtrateId)
                                SPUtils.getInstance().put(
                                    "SELECT_SORT_NAME",
                                    requireView().findViewById<TextView>(R.id.sort_name).text.toString()
                                )
                                selectOther =
                                    requireView().findViewById<TextView>(R.id.sort_name).text.toString()
                            }

                            // The year is neither saved to SPUtils nor given a position-0 case:
                            // the chosen name becomes selectTime as is, and only the label gets a
                            // "年" suffix, e.g. "2021" shows as "2021年" while "不限" stays "不限" and
                            // is also sent as selectTime.
                            3 -> {
                                selectTime = datalist.get(position).name

                                if(selectTime=="不限"){
                                    requireView().findViewById<TextView>(R.id.sort_name).text =
                                        selectTime
                                }else {
                                    requireView().findViewById<TextView>(R.id.sort_name).text =
                                        selectTime + "年"
                                }
                                selectTimeValue =requireView().findViewById<TextView>(R.id.sort_name).text.toString()

                            }
                        }
                        // Every pick reloads from page 1.
                        refresh()
                    }
                })
        // Copied into a local val so the nullable mutable property can be used without further
        // checks.
        val pop = teachpop
        if (pop != null) {
            // Resets the flag before changimg so the arrow at this index rotates back.
            pop.setOnDismissListener(object : PopupWindow.OnDismissListener {
                override fun onDismiss() {
                    isopenselect = false
                    changimg(index)
                }
            })
            isopenselect = true

            pop.getMaxAvailableHeight(view)
            pop.showAsDropDown(view, 0, 5)
        }
        // With isopenselect already true this rotates the arrow at index open.
        changimg(index)
    }

    /**
     * When open, only the arrow whose position equals index is rotated, and an index past the list
     * end matches none. When closed, the arrow is read with get(index), so index must lie within
     * the list. fillAfter keeps each arrow at its rotated end position.
     */
    fun changimg(index: Int) {
        if (isopenselect) {

            for ((i, item) in selectimglist.withIndex()) {
                if (i == index) {
                    val animation = AnimationUtils.loadAnimation(activity, R.anim.rotate_anim)
                    animation.fillAfter = true
                    if (animation != null) {
                        item.startAnimation(animation);
                    } else {
                        item.animation = animation
                        item.startAnimation(animation)
                    }
                }
            }
        } else {
            val animation = AnimationUtils.loadAnimation(activity, R.anim.rotate_anim_back)
            animation.fillAfter = true

            if (animation != null) {
                selectimglist.get(index).startAnimation(animation)
            } else {
                selectimglist.get(index).animation = animation
                selectimglist.get(index).startAnimation(animation)
            }
        }
    }
    /**
     * The parameter shadows the datums field. With openState 1 the category is the intent "type"
     * and no tabs are built. Otherwise the first entry's type becomes the starting category,
     * datums.get(0) needing a non-empty list, and a MagicIndicator navigator is built from the
     * list. Both branches end with a first-page load using the current filters.
     */
    override fun showlist(datums: List<Dautm>) {

        if (openState == 1) {
            classificationOneId = activity?.intent!!.getIntExtra("type", 0).toString()

        } else {
            classificationOneId = datums.get(0).type.toString()
            val commonNavigator = CommonNavigator(activity)
            val commonNavigatorAdapter =
                ExerciseTypeAdapter()



            val magicIndicator: MagicIndicator =
                requireView().findViewById(R.id.practice_type)
            val mFragmentContainerHelper =
                FragmentContainerHelper(magicIndicator);

            commonNavigatorAdapter.mDataList = datums;
            commonNavigatorAdapter.fragmentContainerHelper = mFragmentContainerHelper
            commonNavigatorAdapter.setOnIndicatorSelectListener(object :
                ExerciseTypeAdapter.IndicatorSelectListener {


                override fun onIndicatorSelect(index: Int) {

                    // Writing the tab's type into the activity intent is how setState,
                    // setDataCache and the filter click learn the current mode.
                    activity!!.intent!!.putExtra("type", datums.get(index).type)
                    classificationOneId = datums.get(index).type.toString()
                    // The area tab leaves openState as it is; any other tab resets it to 0, so the
                    // intent type no longer overrides the category in a later showlist.
                    when (datums.get(index).name) {
                        "地区专练" -> {
                            setState()
                        }
                        else -> {
                            openState = 0

                            setState()
                        }
                    }
                    refresh()

                }
            })



            commonNavigator.setAdapter(commonNavigatorAdapter);
            magicIndicator.setNavigator(commonNavigator);
        }
        exercisePresent.getlistdata(
            teachingEditionId,
            gradeId,
            classificationOneId,
            filtrateId,
            page.toString(),
            "10",
            cityId,
            selectTime
        )
    }

    override fun showgradepop(index: Int, data: GradeBean) {
        // The index argument is unused; the popup opens under the grade selector with popup index
        // 0.
        showselectpop(
            requireView().findViewById<RelativeLayout>(R.id.selec_grade),
            data.data,
            0
        )
    }

    override fun showteachpop(index: Int, data: TeachBean) {
        // The popup opens with index 1, anchored like the others at the grade selector.
        showselectpop(
            requireView().findViewById<RelativeLayout>(R.id.selec_grade),
            data.data,
            1
        )
    }

    override fun showsorttype(index: Int, data: TeachBean) {
        // The popup opens with index 2 for the sort/filter field; in area mode years arrive
        // through showTimetype instead.
        showselectpop(
            requireView().findViewById<RelativeLayout>(R.id.selec_grade),
            data.data,
            2
        )
    }

    /**
     * When the first book has classificationOneId 7, each book gets item type 1, letting the
     * adapter use another row type for that category. Page 1 replaces the data and shows
     * no_data_layout if it is empty; later pages append with the empty view off. Both refresh and
     * load-more animations are stopped, whichever one started the request.
     */
    override fun showbooklist(datums: List<BookListBean.Book>) {
        if (!datums.isEmpty() && datums[0].classificationOneId == 7) {
            for (book in datums) {
                book.setItemType(1)
            }
        }
        if (page == 1) {
            (requireView().findViewById<RecyclerView>(R.id.book_list).adapter as BookListAdapter).setNewInstance(
                datums as MutableList<BookListBean.Book>
            )
            if (datums.isEmpty()) {
                (requireView().findViewById<RecyclerView>(R.id.book_list).adapter as BookListAdapter).setEmptyView(
                    R.layout.no_data_layout
                )
            }

        } else {
            (requireView().findViewById<RecyclerView>(R.id.book_list).adapter as BookListAdapter).isUseEmpty =
                false
            (requireView().findViewById<RecyclerView>(R.id.book_list).adapter as BookListAdapter).addData(
                datums as MutableList<BookListBean.Book>
            )
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
    }

    /**
     * Uses the first entry of data and the category of the first row in the adapter, so both must
     * be non-empty. Categories 1 and 13, and also 8 and 9, open OneBookTypeActivity with paper ID
     * and title; category 7 opens PlayArticleActivity with the question ID, type, description and
     * category as well; any other category starts nothing.
     */
    override fun showReadInfo(data: List<GetReadBean.Data>) {
        val bookAdapter =
            (requireView().findViewById<RecyclerView>(R.id.book_list).adapter as BookListAdapter)
        val testQuestionDetail = data.get(0)
        val bookType = bookAdapter.data[0].classificationOneId


        when (bookType) {
            1, 13 -> {
                val intent = Intent()
                intent.putExtra("testPaperId", testQuestionDetail.testPaperId)
                intent.putExtra("title", testQuestionDetail.title)
                context!!.apply {
                    intent.setClass(this, OneBookTypeActivity::class.java)
                    startActivity(intent)
                }
            }

            7 -> {
                val intent = Intent()
                intent.putExtra("testQuestionOneId", testQuestionDetail.id.toString())
                intent.putExtra("title", testQuestionDetail.title)
                intent.putExtra("testPaperId", testQuestionDetail.testPaperId)
                intent.putExtra("type", testQuestionDetail.type)
                intent.putExtra("titleDescribe", testQuestionDetail.titleDescribe)
                intent.putExtra("classificationOneType", testQuestionDetail.classificationOneId)

                context!!.apply {
                    intent.setClass(this, PlayArticleActivity::class.java)
                    startActivity(intent)
                }
            }

            8, 9 -> {
                val intent = Intent()
                intent.putExtra("testPaperId", testQuestionDetail.testPaperId)
                intent.putExtra("title", testQuestionDetail.title)
                context!!.apply {
                    intent.setClass(this, OneBookTypeActivity::class.java)
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * Runs on the main thread and reloads page 1 with the current filters.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event.ReFreshStudyProgress) {

        refresh()
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event.GetRead) {

        exercisePresent.getRead(event.id.toString())
    }

    /**
     * Stops both refresh animations after the toast so a failed page load or refresh does not
     * leave the spinner running.
     */
    override fun showerr(err: String?) {
        Toast.makeText(activity, err!!, Toast.LENGTH_SHORT).show()
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
    }

    /**
     * No loading indicator is shown; SmartRefreshLayout's own animation serves for list loads.
     */
    override fun showLoding(msg: String?) {
    }

    override fun hideLoding() {
    }
}
