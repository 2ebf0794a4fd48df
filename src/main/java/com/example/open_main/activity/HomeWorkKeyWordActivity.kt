/*
 * Runs the homework keyword test screen. initView starts the timer, attaches the presenter,
 * requests word types for the homeWorkId extra and installs a pager whose swiping is disabled.
 * When the presenter returns those types through showTypeList, showTopBtn builds the tab indicator
 * and asks for page data, which showSmallList or showSmallListSingle then load into the pager. The
 * exit and save dialogs save either allQuestionList, when it is set, or the pager's page data.
 * Presenter callbacks show tips, finish the screen or open the result screen, and EventBus refresh
 * events redraw the current page.
 */
package com.example.open_main.activity

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Chronometer
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager2.widget.ViewPager2

import com.example.common.bean.HttpExciseTestPageBean
import com.example.common.bean.QuestionListBean
import com.example.common.bean.TestQuestionThreeVO
import com.example.common.core.BaseActivity
import com.example.common.util.DialogUtils
import com.example.common.util.Event
import com.example.main.R
import com.example.open_main.adapter.HomeWorkKeyWordTypeAdapter
import com.example.open_main.adapter.HomeWorkPageAdapter
import com.example.open_main.bean.HomeWorkSmallTransBean
import com.example.open_main.bean.WordTypeBean
import com.example.open_main.presenter.HomeWorkKeyWordPresent
import com.example.open_main.util.SoundTestUtil
import com.example.open_main.view.HomeWorkKeyWordView
import com.kongzue.dialog.interfaces.OnDismissListener
import com.kongzue.dialog.v3.TipDialog
import com.kongzue.dialog.v3.WaitDialog

import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeWorkKeyWordActivity : BaseActivity(), HomeWorkKeyWordView {

    /**
     * Read from the "homeWorkId" extra, or 0 when it is absent; it is sent to the word-type
     * request as text (42 becomes "42") and to commitPaper as a number.
     */
    private var classificationThreeId: Long = 0

    /**
     * Assigned in initView; the dialogs, showTopBtn and jumpToSuccess all use it, so they need
     * initView to have run first.
     */
    private lateinit var keyWordPresent: HomeWorkKeyWordPresent

    /**
     * Set only by the two-argument showSmallList; while it is non-null, both save dialogs save
     * this whole list instead of the pager's page data.
     */
    var allQuestionList: List<QuestionListBean>? = null

    /**
     * Delegates to HomeWorkKeyWordView's own implementation; unlike the two-argument overload
     * below, it does not fill the pager.
     */
    override fun showSmallList(data: Map<String, MutableList<TestQuestionThreeVO>>) {
        super<HomeWorkKeyWordView>.showSmallList(data)
    }

    override fun getLayoutId(): Int = R.layout.activity_home_work_key_word

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultStatusBar()
        //注册事件
        EventBus.getDefault().register(this)
    }



    /**
     * Delivered on the main thread because it touches views; only the visible page's testadapter
     * is notified, and nothing happens if that page has none.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlayEvent(event: Event.RefreshSpeakUI) {
        val adapter = findViewById<ViewPager2>(R.id.topic_page).adapter as HomeWorkPageAdapter
        val data = adapter.data
        data[findViewById<ViewPager2>(R.id.topic_page).currentItem].testadapter?.notifyDataSetChanged()
    }

    /**
     * super is not called, so the back key only opens the exit dialog; the screen closes later
     * through exit().
     */
    override fun onBackPressed() = showExitDia()

    override fun onDestroy() {
        super.onDestroy()
        val adapter = findViewById<ViewPager2>(R.id.topic_page).adapter as HomeWorkPageAdapter
        // The page that is showing when the activity is destroyed is reset to its default state.
        adapter.setstatetodefault(findViewById<ViewPager2>(R.id.topic_page).currentItem)
    }

    override fun initView() {
        // The sound engine started here is released in destoryData.
        SoundTestUtil.initEngine(this)
        findViewById<TextView>(R.id.titile).text = intent.getStringExtra("title")
        findViewById<Chronometer>(R.id.total_time).start()
        keyWordPresent = HomeWorkKeyWordPresent().also { it.attachView(this) }

        classificationThreeId = intent.getLongExtra("homeWorkId", 0)
        keyWordPresent.getHomeWorkWordType(classificationThreeId.toString())


        val pageAdapter = HomeWorkPageAdapter(R.layout.item_preview).apply {
            isHomeWork = true
        }
        findViewById<ViewPager2>(R.id.topic_page).adapter = pageAdapter
        // Pages change only when a tab is chosen in showTopBtn, never by swiping.
        findViewById<ViewPager2>(R.id.topic_page).isUserInputEnabled = false
    }


    override fun destoryData() {
        SoundTestUtil.recycler(this)
    }

    /**
     * The first button dismisses the dialog, shows a saving indicator and starts a save that also
     * exits; the second button only dismisses.
     */
    private fun showExitDia() {
        val selectdia = DialogUtils.getinstence()
            .initDialog(this, R.layout.dia_select_pictype, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        val take_photo = selectdia.findViewById<TextView>(R.id.take_photo)
        take_photo.text = "保存并退出"
        take_photo.setOnClickListener {
            selectdia.dismiss()
            // This wait dialog has no auto-dismiss and is not closed here.
            WaitDialog.build(this)
                .setCancelable(true)
                .setMessage("正在保存")
                .setOnDismissListener(OnDismissListener { })
                .showNoAutoDismiss()
            if (allQuestionList != null) keyWordPresent.saveDataToDBAndExit(allQuestionList!!)
            else {
                val pageData =
                    (findViewById<ViewPager2>(R.id.topic_page).adapter as HomeWorkPageAdapter).data
                keyWordPresent.saveSmallDataToDBAndExit(pageData)
            }
        }
        val select_photo = selectdia.findViewById<TextView>(R.id.select_photo)
        select_photo.text = "继续测试"
        select_photo.setOnClickListener { selectdia.dismiss() }
        selectdia.show()

    }

    /**
     * The first button saves progress without exiting; the second submits the paper together with
     * the elapsed time.
     */
    private fun showselectdia() {
        val selectdia = DialogUtils.getinstence()
                .initDialog(this, R.layout.dia_select_pictype, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        val take_photo = selectdia.findViewById<TextView>(R.id.take_photo)
        take_photo.text = "保存进度"
        take_photo.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                selectdia.dismiss()
                WaitDialog.build(this@HomeWorkKeyWordActivity)
                    .setMessage("正在保存")
                    .setCancelable(true)
                    .setOnDismissListener(OnDismissListener { })
                    .showNoAutoDismiss()
                if (allQuestionList != null)
                    keyWordPresent.saveDataToDB(allQuestionList!!)
                else {
                    val pageData =
                        (findViewById<ViewPager2>(R.id.topic_page).adapter as HomeWorkPageAdapter).data
                    keyWordPresent.saveSmallDataToDB(pageData)
                }
            }
        })
        val select_photo = selectdia.findViewById<TextView>(R.id.select_photo)
        select_photo.text = "提交"
        select_photo.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                WaitDialog.build(this@HomeWorkKeyWordActivity)
                    .setMessage("正在提交")
                    .setCancelable(true)
                    .setOnDismissListener(OnDismissListener { })
                    .showNoAutoDismiss()
                // The elapsed time is passed as a string of whole seconds taken from the
                // chronometer text.
                keyWordPresent.commitPaper(classificationThreeId, (findViewById<ViewPager2>(R.id.topic_page).adapter as HomeWorkPageAdapter).data, getChronometerSeconds(findViewById<Chronometer>(R.id.total_time)))
                selectdia.dismiss()
            }
        })
        selectdia.show()
    }

    /**
     * Converts chronometer text to seconds: "12:34" (5 chars) gives 12*60+34 = 754, and "1:02:03"
     * (7 chars) gives 3600+120+3 = 3723; text of any other length gives "0".
     */
    private fun getChronometerSeconds(cmt: Chronometer): String {
        var mSeconds = 0
        var times = cmt.text.toString()
        if (times.length == 5) {
            var re = times.split(":")
            mSeconds = re[0].toInt() * 60 + re[1].toInt()
        } else if (times.length == 7) {
            var re = times.split(":")
            mSeconds = re[0].toInt() * 3600 + re[1].toInt() * 60 + re[2].toInt()
        }
        return mSeconds.toString()
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.back_btn).setOnClickListener {
            showExitDia()
        }
        // copy_text opens the save-or-submit dialog; back_btn opens the exit dialog.
        findViewById<ImageView>(R.id.copy_text).setOnClickListener {
            showselectdia()
        }
        findViewById<ImageView>(R.id.back_btn).setOnClickListener {
            showExitDia()
        }
    }

    /**
     * Builds the tab strip from datums; choosing a tab resets the current page and jumps to the
     * matching page of the pager.
     */
    fun showTopBtn(datums: MutableList<WordTypeBean.Data>) {
        val commonNavigator = CommonNavigator(this)
        val typeAdapter = HomeWorkKeyWordTypeAdapter()

        FragmentContainerHelper(findViewById(R.id.wrong_question_type)).apply {
            typeAdapter.setMDataList(datums)
            typeAdapter.setFragmentContainerHelper(this)
            typeAdapter.setOnIndicatorSelectListener(object : HomeWorkKeyWordTypeAdapter.IndicatorSelectListener {
                override fun onIndicatorSelect(index: Int) {
                    // Every page is scanned, so position ends on the last page whose type equals
                    // the chosen tab's id, or stays 0 when no page matches.
                    var position = 0
                    (findViewById<ViewPager2>(R.id.topic_page).adapter as HomeWorkPageAdapter).data.forEach {
                        if (it.type == datums[index].id.toString())
                            position = (findViewById<ViewPager2>(R.id.topic_page).adapter as HomeWorkPageAdapter).data.indexOf(it)
                    }
                    // The page still showing is stopped before the selected one replaces it.
                    (findViewById<ViewPager2>(R.id.topic_page).adapter as HomeWorkPageAdapter).setstatetodefault(findViewById<ViewPager2>(R.id.topic_page).currentItem)
                    findViewById<ViewPager2>(R.id.topic_page).currentItem = position

                }
            })
        }
        commonNavigator.adapter = typeAdapter
        findViewById<MagicIndicator>(R.id.wrong_question_type).navigator = commonNavigator
        // Page data is requested only when at least one type exists; testPaperId falls back to
        // "0", and the two id arrays may be null.
        if (datums.size > 0) keyWordPresent.getNewPageData(intent.getStringExtra("testPaperId")
            ?: "0", intent.getLongArrayExtra("smallQuest"), intent.getLongArrayExtra("bigQuest"))
    }

    override fun hideLoding() {

    }

    override fun showLoding(msg: String) {
    }

    override fun showerr(err: String) {
    }


    /**
     * Keeps data1's question list for the save paths, then turns each map entry into one page, in
     * the map's iteration order.
     */
    override fun showSmallList(datums: Map<String, MutableList<TestQuestionThreeVO>>, data1: HttpExciseTestPageBean) {
        allQuestionList = data1.data.datums
        val list = mutableListOf<HomeWorkSmallTransBean>()
        datums.forEach {
            list.add(HomeWorkSmallTransBean(it.key,it.value))
        }
        (findViewById<ViewPager2>(R.id.topic_page).adapter as HomeWorkPageAdapter).setNewInstance(list)
    }

    /**
     * Same conversion as above, but allQuestionList is left unchanged, so unless it was set
     * earlier the saves use the pager's page data.
     */
    override fun showSmallListSingle(data: Map<String, MutableList<TestQuestionThreeVO>>) {
        val list = mutableListOf<HomeWorkSmallTransBean>()
        data.forEach {
            list.add(HomeWorkSmallTransBean(it.key,it.value))
        }
        (findViewById<ViewPager2>(R.id.topic_page).adapter as HomeWorkPageAdapter).setNewInstance(list)
    }

    /**
     * Posted to the UI thread so the presenter can call it from any thread; the success tip stays
     * for 1000 ms.
     */
    override fun showMsg(msg: String) {
        this@HomeWorkKeyWordActivity.runOnUiThread(object : Runnable{
            override fun run() {
                TipDialog.show(this@HomeWorkKeyWordActivity, msg, TipDialog.TYPE.SUCCESS).setTipTime(1000)
            }
        })
    }

    override fun exit() {
        finish()
    }

    override fun jumpToSuccess() {
        val intent = Intent()
        // assignClassesId is sent as text, so a missing extra becomes "0".
        intent.putExtra("assignClassesId", getIntent().getLongExtra("assignClassesId", 0).toString())
        intent.setClass(this, HomeWorkResultActivity::class.java)
        this.startActivity(intent)
        // The page data is saved without answers after the result screen is started and before
        // this one finishes.
        keyWordPresent.saveDataToDBWithOutAnswer((findViewById<ViewPager2>(R.id.topic_page).adapter as HomeWorkPageAdapter).data)
        finish()
    }

    override fun showTypeList(data: List<WordTypeBean.Data>) {
        showTopBtn(data as MutableList<WordTypeBean.Data>)

    }
}
