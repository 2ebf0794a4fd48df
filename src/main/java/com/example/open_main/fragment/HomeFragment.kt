/*
 * Drives the home screen by binding three parallel ten-view arrays and attaching a
 * HomePagePresent, which it asks for banners, tabs, the first homework page and the unread flag.
 * Results come back through the HomePageView callbacks, which draw them. Tab entries from showTab,
 * or from the bundled home_tab.json via showDefaultHomeTabData, fill dataList, and every tab tap
 * is routed by that list's entry name. Student name, avatar and membership label are read from
 * SPUtils on start and on RefreshUserInfo. EventBus events reset page to 1 and re-request
 * homework, the unread flag or the token; they only arrive after initView has registered this
 * fragment.
 */
package com.example.open_main.fragment

import android.Manifest
import android.content.Intent
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.bumptech.glide.Glide
import com.example.common.core.BaseFragment
import com.example.common.util.DialogUtils
import com.example.common.util.Event
import com.example.common.util.recyclerview.CloseActiveView
import com.example.main.R
import com.example.open_main.activity.AllSertchActivity
import com.example.open_main.activity.EnglishEverydayActivity
import com.example.open_main.activity.ExerciseMainActivity
import com.example.open_main.activity.FocusUsActivity
import com.example.open_main.activity.KeWaiReadActivity
import com.example.open_main.activity.MessageHomePageActivity
import com.example.open_main.activity.PaperTypeActivity
import com.example.open_main.activity.PayForVipActivity
import com.example.open_main.activity.ReadArticleActivity
import com.example.open_main.activity.ToTalRankActivity
import com.example.open_main.activity.VideoMainActivity
import com.example.open_main.adapter.NewHomeBannerAdapter
import com.example.open_main.adapter.QuestionOfClassAdapter
import com.example.open_main.bean.BannerBean
import com.example.open_main.bean.BaseUserInfoBean
import com.example.open_main.bean.HomeTabBean
import com.example.open_main.bean.HttpHomeWorkBean
import com.example.open_main.bean.NotReadTagBean
import com.example.open_main.bean.StudentShareBean
import com.example.open_main.presenter.HomePagePresent
import com.example.open_main.view.HomePageView
import com.gcssloop.widget.RCImageView
import com.permissionx.guolindev.PermissionX
import com.ruffian.library.widget.RTextView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import java.io.BufferedReader
import java.io.InputStreamReader
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements HomePageView so the presenter can push results back, and View.OnClickListener, which
 * is registered for ll_spread and dispatched through onClick.
 */
class HomeFragment : BaseFragment(), HomePageView, View.OnClickListener {
    override fun getLayoutId(): Int = R.layout.fragment_home

    /**
     * initListener and the presenter callbacks use the view arrays and homePagePresent set here,
     * so they depend on this having run first.
     */
    override fun initView(view: View) {
        EventBus.getDefault().register(this)
        setAndroidNativeLightStatusBar(this, true)
        // Index i of vipStateImgList, textList and textClickList refers to the same tab slot and
        // to entry i of the tab data, so the id order in all three arrays must stay aligned.
        vipStateImgList = arrayOf(
            requireView().findViewById(R.id.vip_1),
            requireView().findViewById(R.id.vip_2),
            requireView().findViewById(R.id.vip_3),
            requireView().findViewById(R.id.vip_4),
            requireView().findViewById(R.id.vip_5),
            requireView().findViewById(R.id.vip_6),
            requireView().findViewById(R.id.vip_7),
            requireView().findViewById(R.id.vip_8),
            requireView().findViewById(R.id.vip_9),
            requireView().findViewById(R.id.vip_10),
        )
        textList = arrayOf(
            requireView().findViewById(R.id.text1),
            requireView().findViewById(R.id.text2),
            requireView().findViewById(R.id.text3),
            requireView().findViewById(R.id.text4),
            requireView().findViewById(R.id.text5),
            requireView().findViewById(R.id.text6),
            requireView().findViewById(R.id.text7),
            requireView().findViewById(R.id.text8),
            requireView().findViewById(R.id.text9),
            requireView().findViewById(R.id.text10),
        )
        textClickList = arrayOf(
            requireView().findViewById(R.id.book_test_listener),
            requireView().findViewById(R.id.rl_english_everyday),
            requireView().findViewById(R.id.ll_read_article),
            requireView().findViewById(R.id.yuedu_view),
            requireView().findViewById(R.id.synchronous_reading),
            requireView().findViewById(R.id.follow_view),
            requireView().findViewById(R.id.machine_interaction),
            requireView().findViewById(R.id.test_view),
            requireView().findViewById(R.id.textbook_test),
            requireView().findViewById(R.id.micro_class)
        )
        // The presenter is attached to this fragment before any of the requests below is issued.
        homePagePresent = HomePagePresent().also { it.attachView(this) }
        homePagePresent.getbannerlist()
        homePagePresent.getTab()
        // activity!! requires the fragment to be attached to its activity at this point.
        adapter = QuestionOfClassAdapter(R.layout.item_class_mesage)
            .also { it.setHomeWork(true) }
            .also { it.setActivity(activity!!) }
        requireView().findViewById<RecyclerView>(R.id.question_number).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.question_number).layoutManager = LinearLayoutManager(context)
        adapter?.setEmptyView(R.layout.item_class_mesage_empty)
        // page still holds its initial value 1, so the first page of homework is requested.
        homePagePresent.getNotCommplateHomeWork(page)
        homePagePresent.getNotReadTag()
        initUserInfo()
        // Both gestures are disabled, so the load-more and refresh listeners set in initListener
        // do not fire unless these are re-enabled.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            .setEnableRefresh(false)//是否开启下拉刷新功能
    }

    /**
     * Resets paging to 1 and reloads homework and the unread flag; the ShowAddClassPage handler
     * does the same with the two requests in the opposite order.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event.ReFreshHomeWork) {

        Log.d("sssssaaaawww", "onEvent: 刷新做桀骜")
        page = 1
        homePagePresent.getNotCommplateHomeWork(page)
        homePagePresent.getNotReadTag()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event.RefreshMessageList) {
        homePagePresent.getNotReadTag()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event.ShowAddClassPage) {
        Log.d("sssssaaaawww", "onEvent: 刷新做桀骜")
        page = 1
        homePagePresent.getNotReadTag()
        homePagePresent.getNotCommplateHomeWork(page)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event.RefreshUserInfo) {
        initUserInfo()
        homePagePresent.getNotReadTag()
    }

    /**
     * Asks the presenter to refresh the token, then re-queries the unread flag right after.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event.RefreshToken) {
        homePagePresent.refreshToken()
        homePagePresent.getNotReadTag()
    }


    /**
     * Homework page number passed to getNotCommplateHomeWork: set to 1 by the refresh listener and
     * the refresh events, and raised by one on each load-more, e.g. 1, then 2, then 3.
     */
    private var page = 1
    override fun getPageName(): String {
        return "我的Fragment"
    }

    /**
     * Redraws the header only from locally stored values, so it shows whatever was last saved
     * under these keys.
     */
    private fun initUserInfo() {
        // The avatar is loaded only when a non-empty address is stored; otherwise the layout's
        // default image stays.
        if (!SPUtils.getInstance().getString("STUDENT_ICO", "").isNullOrEmpty()) {
            Glide.with(this).load(SPUtils.getInstance().getString("STUDENT_ICO", ""))
                .into(requireView().findViewById<RCImageView>(R.id.user_ico))
        }
        requireView().findViewById<TextView>(R.id.student_name).text =
            SPUtils.getInstance().getString("student_name", "")
        // Codes 1002 and 1004 show the renew label with the vip_home icon, while 1001, 1003 and
        // 1005 show the open-membership label with vip_home_not. An empty or any other value
        // leaves both views as they were.
        when (SPUtils.getInstance().getString("IS_OVERDUE", "")) {
            "1001" -> {
                requireView().findViewById<RTextView>(R.id.open_vip).text = "开通会员"
                requireView().findViewById<ImageView>(R.id.vip_state)
                    .setImageResource(R.mipmap.vip_home_not)
            }
            "1002" -> {
                requireView().findViewById<RTextView>(R.id.open_vip).text = "立即续费"
                requireView().findViewById<ImageView>(R.id.vip_state)
                    .setImageResource(R.mipmap.vip_home)
            }
            "1003" -> {
                requireView().findViewById<RTextView>(R.id.open_vip).text = "开通会员"
                requireView().findViewById<ImageView>(R.id.vip_state)
                    .setImageResource(R.mipmap.vip_home_not)
            }
            "1004" -> {
                requireView().findViewById<RTextView>(R.id.open_vip).text = "立即续费"
                requireView().findViewById<ImageView>(R.id.vip_state)
                    .setImageResource(R.mipmap.vip_home)
            }
            "1005" -> {
                requireView().findViewById<RTextView>(R.id.open_vip).text = "开通会员"
                requireView().findViewById<ImageView>(R.id.vip_state)
                    .setImageResource(R.mipmap.vip_home_not)
            }
        }
    }

    /**
     * Wires the header, search, refresh, tab, membership, ranking, share and friend views; it
     * reads textClickList and homePagePresent, which initView fills.
     */
    override fun initListener() {
        requireView().findViewById<RelativeLayout>(R.id.notice_layout).setOnClickListener {
            context!!.startActivity(
                Intent().apply {
                    putExtra("id", "通知")
                    setClass(context!!, MessageHomePageActivity::class.java)
                }
            )
        }
        with(requireView()) {
            findViewById<TextView>(R.id.sertch_text).setOnClickListener {
                this@HomeFragment.context!!.startActivity(
                    Intent().apply {
                        setClass(this@HomeFragment.context!!, AllSertchActivity::class.java)
                    }
                )
            }
            findViewById<TextView>(R.id.more_work).setOnClickListener { }
            // Each load-more asks for the next page, e.g. page 1 becomes 2 before the request is
            // sent.
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnLoadMoreListener {
                page++
                homePagePresent.getNotCommplateHomeWork(page)
            }
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener {
                page = 1
                homePagePresent.getNotCommplateHomeWork(page)
            }
        }

        // Taps are dispatched by the tab's name in dataList, not by which view was tapped. A tap
        // before showTab has set dataList is ignored.
        textClickList!!.forEachIndexed { index, relativeLayout ->
            relativeLayout.setOnClickListener {
                if (dataList == null) return@setOnClickListener
                when (dataList!![index].name) {
                    "课外阅读" -> {
                        context!!.startActivity(
                            Intent().apply {
                                setClass(context!!, KeWaiReadActivity::class.java)
                            }
                        )
                    }
                    "老师第二课堂" -> {
                        context!!.startActivity(
                            Intent().apply {
                                setClass(context!!, VideoMainActivity::class.java)
                            }
                        )
                    }
                    "试卷下载" -> {
                        context!!.startActivity(
                            Intent().apply {
                                setClass(context!!, PaperTypeActivity::class.java)
                            })
                    }
                    else -> {
                        // Any other name opens ExerciseMainActivity with the tab's id as type and
                        // openState 1. activity?.let skips the launch when the fragment has no
                        // activity.
                        activity?.let { host ->
                            host.startActivity(
                                Intent().apply {
                                    putExtra("type", dataList!![index].id)
                                    putExtra("openState", 1)
                                    setClass(host, ExerciseMainActivity::class.java)
                                }
                            )
                        }
                    }
                }
            }
        }
        requireView().findViewById<LinearLayout>(R.id.ll_sssss).setOnClickListener {
            activity?.startActivity(Intent().apply {
                setClass(activity!!, PayForVipActivity::class.java)
            })
        }
        requireView().findViewById<LinearLayout>(R.id.total_rank).setOnClickListener {
            activity?.startActivity(Intent().apply {
                setClass(activity!!, ToTalRankActivity::class.java)
            })
        }
        requireView().findViewById<ImageView>(R.id.my_grend).setOnClickListener {
            homePagePresent.getFrendShare()
        }
        requireView().findViewById<LinearLayout>(R.id.my_frend)
            .setOnClickListener(FrendClickListener(this))
        // Taps on ll_spread go to this fragment's onClick.
        requireView().findViewById<LinearLayout>(R.id.ll_spread).setOnClickListener(this)
    }


    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    private lateinit var homePagePresent: HomePagePresent

    private var adapter: QuestionOfClassAdapter? = null


    /**
     * Builds a banner adapter over data.data, ties the banner to this fragment's lifecycle and
     * adds a circle indicator. Each call sets a new adapter on the same banner.
     */
    override fun showbannerlist(data: BannerBean) {
        val mBannerAdapter = NewHomeBannerAdapter(data.data)
        mBannerAdapter.context = activity

        requireView().findViewById<Banner<BannerBean.Data, NewHomeBannerAdapter>>(R.id.mzb_hone_banner)
            .addBannerLifecycleObserver(this)//添加生命周期观察者
            .setAdapter(mBannerAdapter).setIndicator(
            CircleIndicator(activity))
    }

    override fun hideLoding() {

    }

    override fun showLoding(msg: String) {

    }

    /**
     * Builds a centered wrap-content share dialog. The WeChat, QQ and close handlers each receive
     * the same dialog instance, and the two share handlers also receive data.
     */
    override fun showStudentPop(data: StudentShareBean.Data) {
        val dialog = DialogUtils.getinstence()
            .initDialog(
                context,
                R.layout.dia_share,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
            )
        dialog.findViewById<LinearLayout>(R.id.ll_wechat)
            .setOnClickListener(WechatShareClickListener(data, dialog))
        dialog.findViewById<LinearLayout>(R.id.ll_qq)
            .setOnClickListener(QqShareClickListener(data, dialog))
        dialog.findViewById<ImageView>(R.id.close_btn)
            .setOnClickListener(CloseShareClickListener(dialog))

        dialog.show()
    }

    /**
     * Hands the received homework items to the adapter set in initView; the cast requires the
     * RecyclerView's adapter to still be a QuestionOfClassAdapter.
     */
    override fun showHomeWorkList(data: MutableList<HttpHomeWorkBean.HomeWork>) {
        CloseActiveView.closeDefaultAnimator(requireView().findViewById(R.id.question_number))
        requireView().findViewById<RecyclerView>(R.id.question_number).let {
            (it.adapter as QuestionOfClassAdapter).setList(data)
        }

    }

    override fun showerr(err: String) {
    }

    /**
     * Keeps data.data as dataList for tap routing, then labels the ten text views and shows each
     * VIP badge only where isVip is 1. data.data needs at least ten entries, because i runs from 0
     * to 9 for both arrays; entries past the tenth are stored but never shown. Example: an entry
     * at index 2 with isVip 1 makes vip_3 visible and puts its name in text3.
     */
    override fun showTab(data: HomeTabBean) {
        dataList = data.data
        var i = 0
        textList!!.forEach {
            it.text = data.data[i++].name
        }
        i = 0
        vipStateImgList!!.forEach {
            it.visibility =
                if (data.data[i++].isVip == 1) View.VISIBLE else View.GONE
        }
    }

    /**
     * Fallback tab source that applies the bundled home_tab.json only when its code is 200. A
     * missing or unparseable file yields null and changes nothing.
     */
    override fun showDefaultHomeTabData() {

        getFromAssets("home_tab.json")?.let { tabData ->
            if (tabData.code == 200) {
                showTab(tabData)
            }
        }
    }

    /**
     * Reads the asset line by line, joining the lines with no separator, which leaves JSON
     * parseable, and maps the text to HomeTabBean. Any exception is printed and null is returned.
     */
    private fun getFromAssets(fileName: String): HomeTabBean? {
        try {
            val inputReader = InputStreamReader(resources.assets.open(fileName))
            val bufReader = BufferedReader(inputReader)
            var line: String? = ""
            var Result: String = ""
            while (bufReader.readLine().also { line = it } != null) Result += line
            return GsonUtils.fromJson(Result, HomeTabBean::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }


    /**
     * The bean argument is not used; the header is redrawn from SPUtils.
     */
    override fun showuserInfo(baseUserInfoBean: BaseUserInfoBean) {
        initUserInfo()
    }

    /**
     * The unread marker shows for every isNoRead value other than 1 and hides only when it is 1.
     */
    override fun showNotReadTag(data: NotReadTagBean.Data) {
        if (data.isNoRead != 1) {
            requireView().findViewById<ImageView>(R.id.not_read_img).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ImageView>(R.id.not_read_img).visibility = View.GONE
        }
    }


    /**
     * Set in initView and null until then; the !! uses in initListener and showTab depend on that
     * order.
     */
    private var vipStateImgList: Array<ImageView>? = null
    private var textList: Array<TextView>? = null
    private var textClickList: Array<RelativeLayout>? = null
    /**
     * Null until showTab runs; tab taps return early while it is null.
     */
    var dataList: MutableList<HomeTabBean.Data>? = null

    /**
     * v!! throws on a null view. Branches match on view id, and an id with no branch does nothing.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.rl_english_everyday -> {
                context!!.startActivity(
                    Intent().apply {
                        setClass(context!!, EnglishEverydayActivity::class.java)
                    })
            }
            R.id.ll_read_article -> {
                context!!.startActivity(
                    Intent().apply {
                        setClass(context!!, ReadArticleActivity::class.java)
                    })
            }
            R.id.ll_spread -> {
                // Requests both storage permissions through PermissionX. It opens FocusUsActivity
                // only when all are granted and otherwise shows a short toast asking for them.
                PermissionX.init(activity).permissions(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ).request { allGranted, grantedList, deniedList ->
                    if (allGranted) {
                        Intent().apply {
                            setClass(context!!, FocusUsActivity::class.java)
                            context!!.startActivity(this)
                        }

                    } else {
                        Toast.makeText(context, "请同意相关权限！", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

}
