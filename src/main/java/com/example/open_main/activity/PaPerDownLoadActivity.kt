/*
 * Shows a pageable list of exam papers that can be filtered by subject, paper type, grade and
 * region, and lets the user select papers and start a purchase. Setup reads any preset subject and
 * type from the intent, creates the presenter, asks it for the city list and loads the first page.
 * Results come back through the PaperDownLoadView callbacks: the picker callbacks open a dropdown,
 * and list results fill or extend the adapter. The filter ids are shared state: dropdown picks
 * write them and every list request reads them. A dropdown index from 0 to 3 ties each dropdown to
 * its label and its arrow icon. Selection totals are recomputed whenever an UpDateTotalMoney event
 * arrives on the main thread.
 */
package com.example.open_main.activity

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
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

import com.example.common.bean.AreaListBean
import com.example.common.core.BaseActivity
import com.example.common.util.DialogUtils
import com.example.common.util.Event
import com.example.main.R
import com.example.open_main.adapter.PaperDownLoadAdapter
import com.example.open_main.bean.Dautm
import com.example.open_main.bean.GradeBean
import com.example.open_main.bean.OrderBean
import com.example.open_main.bean.PaperDownLoadBean
import com.example.open_main.bean.VideoSubjectBean
import com.example.open_main.customview.CitySelPop
import com.example.open_main.customview.ExerSelPop
import com.example.open_main.presenter.PaperDownLoadPresent
import com.example.open_main.view.PaperDownLoadView
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import java.math.BigDecimal

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements PaperDownLoadView, so the presenter it attaches in initView delivers every result
 * through the overrides at the bottom of the class.
 */
class PaPerDownLoadActivity : BaseActivity(),
    PaperDownLoadView {
    /**
     * Sent as a string on every dowloadList call.
     */
    private var pageSize = "10"
    private var subjectId = ""
    private var gradeId = ""
    private var provinceId = ""
    /**
     * Set from the region picker by replacing the last two characters of the chosen code with
     * "00", so a code such as 330105 becomes 330100.
     */
    var cityId = ""
    private var paperTypeId = ""
    /**
     * True while a dropdown is open; changimg reads it to choose between the open and the back
     * rotation, and each dismiss listener resets it.
     */
    var isopenselect = false
    /**
     * One-based page number; showList replaces the adapter data when it is 1 and appends
     * otherwise.
     */
    private var page = 1
    /**
     * The dropdown currently built by showselectpop; it is dismissed before another dropdown or
     * the region picker opens.
     */
    var teachpop: ExerSelPop? = null
    /**
     * City tree from showcitylist; region clicks do nothing while it is still null.
     */
    var datums: List<AreaListBean.Data>? = null

    //筛选的图标，加转转的
    private lateinit var selectimglist: List<ImageView>

    /**
     * Created in initView, so every listener and callback depends on initView having run first.
     */
    private lateinit var paperDownLoadPresent: PaperDownLoadPresent
    override fun getLayoutId(): Int {
        return R.layout.activity_pa_per_down_load
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTranslateStatusBar()
    }

    override fun initView() {
        // Registers before any list loads, so selection events from the adapter can reach onEvent;
        // nothing in this class unregisters it.
        EventBus.getDefault().register(this)
        // Runs before the first dowloadList so that a subject or type passed in the intent is part
        // of the initial request.
        setPaperData()
        val gradeOpenImg = findViewById<ImageView>(R.id.grade_open_img)
        val quanOpenImg = findViewById<ImageView>(R.id.quan_open_img)
        val selectGradeImg = findViewById<ImageView>(R.id.select_grade_img)
        val sortOpenImg = findViewById<ImageView>(R.id.sort_open_img)
        // The list order must match the dropdown indexes: 0 subject, 1 paper type, 2 grade, 3
        // region.
        selectimglist = mutableListOf(
            gradeOpenImg,
            quanOpenImg,
            selectGradeImg,
            sortOpenImg
        )
        paperDownLoadPresent = PaperDownLoadPresent()
        paperDownLoadPresent.attachView(this)
        // Loads the city tree up front so the region button has data when it is tapped.
        paperDownLoadPresent.getcitylist()
        findViewById<TextView>(R.id.titile).text = "试卷专区"
        findViewById<ImageView>(R.id.right_btn).visibility = View.GONE
        findViewById<TextView>(R.id.exam_analysis).visibility = View.GONE
        findViewById<RecyclerView>(R.id.paper_download).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.paper_download).adapter =
            PaperDownLoadAdapter(R.layout.item_down_load_paper)
        paperDownLoadPresent.dowloadList(
            page,
            pageSize,
            subjectId,
            paperTypeId,
            gradeId,
            provinceId,
            cityId
        )
    }

    /**
     * Recounts the selected papers and sums their prices from the adapter's current data each
     * time, rather than keeping a running total.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event.UpDateTotalMoney) {
        var i = 0
        var num = 0.0
        // The purchase bar is revealed on any event, including one that leaves zero papers
        // selected.
        if (findViewById<RelativeLayout>(R.id.paper_buy_bottom).visibility != View.VISIBLE) findViewById<RelativeLayout>(R.id.paper_buy_bottom).visibility = View.VISIBLE
        val adapter = findViewById<RecyclerView>(R.id.paper_download).adapter as PaperDownLoadAdapter

        for (paper in adapter.data) {
            if (paper.isSelect) {
                i++
                num += paper.price
            }
        }
        // Going through the Double's string form and rounding HALF_UP to two places hides float
        // noise: 0.1 + 0.2 gives 0.30000000000000004, which is shown as 0.30.
        val stotal: String = java.math.BigDecimal(num.toString()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
        findViewById<TextView>(R.id.selected_num).text = "已选（${i}）"
        findViewById<TextView>(R.id.total_num).text = "总价：￥$stotal"
        // This text is later copied into the payment dialog by showShareDia.
        findViewById<TextView>(R.id.discount_price).text = "￥$stotal"
    }


    /**
     * Falls back to the placeholder labels 科目 and 类型 when the extras are missing or empty, and
     * turns a missing or zero id into an empty string.
     */
    private fun setPaperData() {
        findViewById<TextView>(R.id.grade_name).text =
            if (intent.getStringExtra("subjectName").isNullOrEmpty()) "科目" else intent.getStringExtra(
                "subjectName"
            )
        subjectId =
            if (intent.getIntExtra("subjectId", 0) == 0) "" else intent.getIntExtra("subjectId", 0)
                .toString()
        findViewById<TextView>(R.id.quan_name).text =
            if (intent.getStringExtra("paperTypeName").isNullOrEmpty()) "类型" else intent.getStringExtra(
                "paperTypeName"
            )
        paperTypeId =
            if (intent.getIntExtra("paperTypeId", 0) == 0) "" else intent.getIntExtra("paperTypeId", 0)
                .toString()
    }

    override fun initListener() {
        super.initListener()
        // Collects the selected items from the adapter; with none it shows a toast, and otherwise
        // it passes them to submitOrder.
        findViewById<TextView>(R.id.to_pay).setOnClickListener {
            val adapter = findViewById<RecyclerView>(R.id.paper_download).adapter as PaperDownLoadAdapter
            val selectlist: MutableList<PaperDownLoadBean.PaperDownLoadItemBean> = ArrayList()
            for (paper in adapter.data) {
                if (paper.isSelect) {
                    selectlist.add(paper)
                }
            }
            if (selectlist.isEmpty()) {
                Toast.makeText(this, "请选择需要购买的试卷！", Toast.LENGTH_SHORT).show()
            } else paperDownLoadPresent.submitOrder(selectlist)
        }

        findViewById<RelativeLayout>(R.id.select_type).setOnClickListener {
            // Closes any open ExerSelPop first, so only one dropdown is on screen.
            if (datums != null) {
                if (teachpop != null && teachpop!!.isShowing) teachpop!!.dismiss()
                //城市下拉
                val citySelPop =
                    CitySelPop.Builder(this).setDataList(datums).width(findViewById<LinearLayout>(R.id.choose_title).measuredWidth)
                        .title("查询地区")
                        .province("浙江省")
                        .city("杭州市")
                        .district("拱墅区")
                        .textColor(Color.parseColor("#000000"))
                        .provinceCyclic(true)
                        .cityCyclic(false)
                        .districtCyclic(false)
                        .visibleItemsCount(7)
                        .onlyShowProvinceAndCity(true).build(this)
                citySelPop.setUpData()
                citySelPop.setOnCityItemClickListener(object :
                    CitySelPop.OnCityItemClickListener {
                    // Reads the province from index 0, the city from index 1 and the area code
                    // from index 3; each of them must be non-null, or the !! throws.
                    override fun onSelected(vararg citySelected: String?) {
                        val province = citySelected[0]!!
                        // Removes the province name from the city name. For example, province A
                        // with city A市 leaves 市, which the next check turns back into A市.
                        var city = citySelected[1]!!.replace(province, "")
                            .trim { it <= ' ' }
                        //去掉省名后只剩“市”时，补回省名
                        if (city == "市") {
                            city = province + city
                        }
                        val code = citySelected[3]!!
                        // The code needs at least two characters, or substring throws.
                        cityId = code.substring(0, code.length - 2) + "00"
                        findViewById<TextView>(R.id.sort_name).text = city
                        // Applies the new region by reloading from page one.
                        refresh()
                    }
                })
                if (citySelPop != null) {
                    // When the picker closes, the flag is cleared and icon 3 rotates back.
                    citySelPop.setOnDismissListener(PopupWindow.OnDismissListener {
                        isopenselect = false
                        changimg(3)
                    })
                    isopenselect = true
                    citySelPop.getMaxAvailableHeight(findViewById<LinearLayout>(R.id.choose_title))
                    citySelPop.showAsDropDown(findViewById<LinearLayout>(R.id.choose_title), 0, 5)
                }
                // Rotates the region arrow to its open position.
                isopenselect = true
                changimg(3)
            }
        }
        findViewById<ImageView>(R.id.back_btn).setOnClickListener {
            finish()
        }
        //科目
        findViewById<RelativeLayout>(R.id.selec_grade).setOnClickListener {
            paperDownLoadPresent.getSubjectList()
        }
        //试卷类型
        findViewById<RelativeLayout>(R.id.select_teach_type).setOnClickListener {
            paperDownLoadPresent.getPaperType()
        }
        findViewById<RelativeLayout>(R.id.select_grade).setOnClickListener {
            paperDownLoadPresent.getgradelist()
        }
        // Load-more requests the next page with the same filters; showList then appends the
        // results.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnLoadMoreListener {
            page++
            paperDownLoadPresent.dowloadList(page, pageSize, subjectId, paperTypeId, gradeId,provinceId, cityId)
        }
        // Pull-to-refresh goes back to page one and hides the purchase bar, because the list it
        // showed selections for is about to be replaced.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener {
            page = 1
            findViewById<RelativeLayout>(R.id.paper_buy_bottom).visibility = View.GONE
            paperDownLoadPresent.dowloadList(page, pageSize, subjectId, paperTypeId, gradeId,provinceId, cityId)
        }
    }

    /**
     * Called after every filter change, so new filters always start from page one with the
     * purchase bar hidden.
     */
    internal fun refresh() {
        page = 1
        findViewById<RelativeLayout>(R.id.paper_buy_bottom).visibility = View.GONE
        paperDownLoadPresent.dowloadList(page, pageSize, subjectId, paperTypeId, gradeId,provinceId, cityId)
    }

    /**
     * The index chooses which label supplies the default selection, which filter field a pick
     * updates, and which arrow icon rotates.
     */
    private fun showselectpop(v: View, source: List<Dautm>, index: Int) {
        if (teachpop != null && teachpop?.isShowing!!) {
            teachpop?.dismiss()
        }
        var nametext = ""
        when (index) {
            0 -> nametext = findViewById<TextView>(R.id.grade_name).text.toString()
            1 -> nametext = findViewById<TextView>(R.id.quan_name).text.toString()
            2 -> nametext =
                findViewById<TextView>(R.id.select_grade_text).text.toString()
            3 -> nametext = findViewById<TextView>(R.id.sort_name).text.toString()
        }
        // The cast requires the list passed in to be a MutableList at runtime.
        teachpop = ExerSelPop(
            this, findViewById<LinearLayout>(R.id.choose_title).measuredWidth, index
        ).setdefaultselect(nametext)
            .setdata(source as MutableList<Dautm>)
            .setOnItemClick(object : ExerSelPop.OnItemClick {
                override fun onItemClick(position: Int) {
                    when (index) {
                        0 -> {
                            findViewById<TextView>(R.id.grade_name).text =
                                source[position].name
                            subjectId = source[position].id.toString()
                        }

                        1 -> {
                            findViewById<TextView>(R.id.quan_name).text =
                                source[position].name
                            paperTypeId = source[position].id.toString()
                        }

                        2 -> {
                            findViewById<TextView>(R.id.select_grade_text).text =
                                source[position].name
                            gradeId = source[position].id.toString()
                        }

                        3 -> findViewById<TextView>(R.id.sort_name).text =
                            source[position].name
                    }
                    // Every pick reloads from page one with the updated filter.
                    refresh()
                }
            })
        //为弹出窗口实例设置OnDismissListener
        if (teachpop != null) {
            teachpop?.setOnDismissListener(object : PopupWindow.OnDismissListener {
                override fun onDismiss() {
                    isopenselect = false
                    changimg(index)
                }
            })
            isopenselect = true
            teachpop?.getMaxAvailableHeight(v)
            teachpop?.showAsDropDown(v, 0, 5)
        } //选择图标
        // Called after showAsDropDown has set isopenselect, so the icon turns to its open
        // position.
        changimg(index)
    }

    /**
     * 筛选点击后图标的旋转
     */
    internal fun changimg(index: Int) {
        if (isopenselect) {
            for ((i, v) in selectimglist.withIndex()) {
                if (i == index) {
                    val animation = AnimationUtils.loadAnimation(this, R.anim.rotate_anim)
                    animation.fillAfter = true
                    if (animation != null) {
                        v.startAnimation(animation)
                    } else {
                        v.animation = animation
                        v.startAnimation(animation)
                    }
                }
            }
        } else {
            val animation = AnimationUtils.loadAnimation(this, R.anim.rotate_anim_back)
            animation.fillAfter = true
            if (animation != null) {
                selectimglist.get(index).startAnimation(animation)
            } else {
                selectimglist.get(index).animation = animation
                selectimglist.get(index).startAnimation(animation)
            }
        }
    }

    override fun showLoding(msg: String) {
    }

    override fun hideLoding() {
    }

    override fun showerr(err: String) {
    }

    override fun destoryData() {
    }


    /**
     * Converts each subject into a Dautm, with subjectId widened to Long, and opens the subject
     * dropdown at index 0.
     */
    override fun showsubject(data: List<VideoSubjectBean.Data>) {
        val mydautumlist: MutableList<Dautm> = ArrayList()
        for (datum in data) {
            mydautumlist.add(
                Dautm(
                    id = datum.subjectId.toLong(),
                    name = datum.subjectName
                )
            )
        }
        showselectpop(findViewById<LinearLayout>(R.id.choose_title), mydautumlist, 0)
    }

    /**
     * Opens the same index-1 dropdown as showPaperType.
     */
    override fun showTeach(data: List<Dautm>) {
        //试卷类型
        showselectpop(findViewById<LinearLayout>(R.id.choose_title), data, 1)
    }

    /**
     * Opens the grade dropdown at index 2 from the list inside the response.
     */
    override fun showgradepop(gradeid: Int, data: GradeBean) {
        showselectpop(findViewById<LinearLayout>(R.id.choose_title), data.data, 2)
    }

    /**
     * Only stores the tree; the picker is built from it when the region button is tapped.
     */
    override fun showcitylist(data: List<AreaListBean.Data>) {
        datums = data
    }

    /**
     * Both indicators are stopped because this one callback answers initial loads, refreshes and
     * load-more requests alike.
     */
    override fun showList(data: PaperDownLoadBean.Data) {
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
        findViewById<TextView>(R.id.count).text = "共筛选出" + data.count + "套试卷"
        val adapter = findViewById<RecyclerView>(R.id.paper_download).adapter as PaperDownLoadAdapter
        // The empty view appears when the adapter ends up with no items.
        adapter.setEmptyView(R.layout.no_data_layout)
        // Page 1 means a fresh query, so the old items and any selections on them are replaced.
        if (page == 1) {
            adapter.setNewInstance(data.list as MutableList<PaperDownLoadBean.PaperDownLoadItemBean>)
        } else {
            adapter.addData(data.list)
        }
    }

    /**
     * Opens a bottom dialog showing the total already displayed in discount_price; the close
     * button and both payment buttons each dismiss it.
     */
    override fun showShareDia(payitem: OrderBean.Data, price: List<PaperDownLoadBean.PaperDownLoadItemBean>) {
        val dialog = DialogUtils.getinstence().initDialog(this, R.layout.dia_pay, Gravity.BOTTOM)
        val priceText = dialog.findViewById<TextView>(R.id.price_text)
        dialog.findViewById<TextView>(R.id.menu_text).text = "试卷下载"
        priceText.text = findViewById<TextView>(R.id.discount_price).text
        //关闭
        dialog.findViewById<ImageView>(R.id.close_btn).setOnClickListener {
            dialog.dismiss()
        }
        dialog.findViewById<TextView>(R.id.sendtowx).setOnClickListener {
            dialog.dismiss()
        }
        dialog.findViewById<TextView>(R.id.sendtozfb).setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Opens the paper-type dropdown at index 1, whose pick sets paperTypeId.
     */
    override fun showPaperType(data: List<Dautm>) {
        showselectpop(findViewById<LinearLayout>(R.id.choose_title), data, 1)
    }
}
