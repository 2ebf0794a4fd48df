/*
 * Shows a review of a keyword homework: a tab strip of word types on top and, below it, a pager of
 * question pages that moves only when a tab is picked. initView asks the presenter for the types
 * of homework homeWorkId. The presenter answers through showTypeList, which builds the tabs and,
 * if any type exists, requests the paper's pages. Those come back through showSmallList or
 * showSmallListSingle, which then request the recorded answers. Every step reaches the pages
 * through the HomeWorkPageAdapter on topic_page, so initView must set that adapter before any
 * presenter callback arrives.
 */
package com.example.open_main.activity

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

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

import kotlinx.android.synthetic.main.activity_home_work_key_word.*

import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeWorkKeyWordJieXiActivity : BaseActivity(), HomeWorkKeyWordView {
    /**
     * Index of the tab chosen last, used to stop playback before switching; showTopBtn resets it
     * to 0 whenever the tabs are rebuilt.
     */
    private var lastPosition = 0
    private lateinit var keyWordPresent: HomeWorkKeyWordPresent
    override fun getLayoutId(): Int {
        return R.layout.activity_home_work_key_word
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultStatusBar()
        // Registration lets onPlayEvent receive RefreshSpeakUI events.
        EventBus.getDefault().register(this)

    }

    override fun onDestroy() {
        // Puts the page on screen back into its default state as the activity is destroyed.
        super.onDestroy()
        (topic_page.adapter as HomeWorkPageAdapter).setstatetodefault(topic_page.currentItem)

    }

    /**
     * Runs on the main thread and redraws only the list of the page now shown; if that page has no
     * testadapter, the safe call does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onPlayEvent(event: Event.RefreshSpeakUI) {
        (topic_page.adapter as HomeWorkPageAdapter).data[topic_page.currentItem].testadapter?.notifyDataSetChanged()

    }

    override fun initView() {
        total_time.visibility = View.GONE
        copy_text.visibility = View.GONE
        // Paired with SoundTestUtil.recycler in destoryData.
        SoundTestUtil.initEngine(this)
        titile.text = intent.getStringExtra("title")
        keyWordPresent = HomeWorkKeyWordPresent()
        keyWordPresent.attachView(this)
        // Falls back to 0 when the extra is absent; the same id is sent for the type list and
        // later for getHomeWorkJieXiData.
        classificationThreeId = intent.getLongExtra("homeWorkId", 0L)
        keyWordPresent.getHomeWorkWordRecordType(classificationThreeId.toString())
        val adapter = HomeWorkPageAdapter(R.layout.item_preview)
        adapter.setJieXi(true)
        adapter.setLifecycleOwner(this)
        topic_page.adapter = adapter
        // With swiping off, pages change only through setCurrentItem when a tab is selected.
        topic_page.setUserInputEnabled(false)

    }

    private fun showExitDia() {
        val selectdia =
            DialogUtils.getinstence().initDialog(this, R.layout.dia_select_pictype, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        val take_photo = selectdia.findViewById<TextView>(R.id.take_photo)
        take_photo.text = "保存并退出"
        take_photo.setOnClickListener {
            selectdia.dismiss()
            Toast.makeText(this, "正在保存", Toast.LENGTH_SHORT).show()
            // allQuestionList is set only after the two-argument showSmallList runs, so before
            // that only the pages held by the adapter are saved; this button also asks the
            // presenter to exit.
            if (::allQuestionList.isInitialized) {
                keyWordPresent.saveDataToDBAndExit(allQuestionList)
            } else {
                keyWordPresent.saveSmallDataToDBAndExit((topic_page.adapter as HomeWorkPageAdapter).data)
            }
        }
        val select_photo = selectdia.findViewById<TextView>(R.id.select_photo)
        select_photo.text = "继续测试"
        select_photo.setOnClickListener {
            selectdia.dismiss()
        }
        selectdia.show()
    }

    private fun showselectdia() {
        val selectdia =
            DialogUtils.getinstence().initDialog(this, R.layout.dia_select_pictype, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        val take_photo = selectdia.findViewById<TextView>(R.id.take_photo)
        take_photo.text = "保存进度"
        take_photo.setOnClickListener {
            selectdia.dismiss()
            Toast.makeText(this, "正在保存", Toast.LENGTH_SHORT).show()
            // Makes the same choice as showExitDia, but the presenter calls used here do not exit.
            if (::allQuestionList.isInitialized) {
                keyWordPresent.saveDataToDB(allQuestionList)
            } else {
                keyWordPresent.saveSmallDataToDB((topic_page.adapter as HomeWorkPageAdapter).data)
            }
        }
        val select_photo = selectdia.findViewById<TextView>(R.id.select_photo)
        select_photo.text = "提交"
        select_photo.setOnClickListener {
            Toast.makeText(this, "正在提交", Toast.LENGTH_SHORT).show()
            selectdia.dismiss()
        }
        selectdia.show()

    }

    override fun initListener() {
        back_btn.setOnClickListener {
            finish()
        }
        // copy_text is set GONE in initView, so this dialog opens only if the view is made visible
        // again.
        copy_text.setOnClickListener {
            showselectdia()
        }
        // This listener replaces the one set above it, and both finish the activity.
        back_btn.setOnClickListener {
            finish()
        }
    }

    /**
     * Builds one tab per word type and links each tab to the first pager page. Only when the list
     * is non-empty does it request the pages, using the ids passed in the intent.
     */
    fun showTopBtn(datums: MutableList<WordTypeBean.Data>) {
        val commonNavigator = CommonNavigator(this)
        val typeAdapter = HomeWorkKeyWordTypeAdapter()
        val fragmentContainerHelper = FragmentContainerHelper(wrong_question_type)
        typeAdapter.setMDataList(datums)
        typeAdapter.setFragmentContainerHelper(fragmentContainerHelper)
        typeAdapter.setOnIndicatorSelectListener(object : HomeWorkKeyWordTypeAdapter.IndicatorSelectListener {
            override fun onIndicatorSelect(index: Int) {
                var position = 0
                (topic_page.adapter as HomeWorkPageAdapter).stopPlayer(lastPosition)//切换卷时立即停止播放
                // From here on lastPosition holds the new tab index, so setstatetodefault below
                // receives the chosen tab's index.
                lastPosition = index
                // If several pages match, the last one wins. If none matches, position stays 0
                // and the first page is shown.
                for (item in (topic_page.adapter as HomeWorkPageAdapter).data) {
                    // The tab's numeric id is compared as text: with tab ids [5, 7] and page types
                    // ["5", "7", "7"], picking index 1 gives position 2.
                    if (item.type == datums[index].id.toString()) {
                        position = (topic_page.adapter as HomeWorkPageAdapter).data.indexOf(item)
                    }
                }
                (topic_page.adapter as HomeWorkPageAdapter).setstatetodefault(lastPosition)
                topic_page.setCurrentItem(position)

            }

        })
        lastPosition = 0
        commonNavigator.setAdapter(typeAdapter)
        wrong_question_type.setNavigator(commonNavigator)
        // With no types, no page request is made and the pager stays empty; a missing testPaperId
        // is sent as "0".
        if (datums.size > 0) {
            keyWordPresent.getNewPageData(
                intent.getStringExtra("testPaperId") ?: "0",
                intent.getLongArrayExtra("smallQuest"),
                intent.getLongArrayExtra("bigQuest")
            )
        }

    }

    /**
     * The dialogs check isInitialized to decide between saving the full question list and saving
     * only the adapter's pages.
     */
    lateinit var allQuestionList: List<QuestionListBean>
    /**
     * Turns each map entry into one page keyed by its type, keeping the map's iteration order, and
     * keeps the paper's full question list for saving.
     */
    override fun showSmallList(datums: Map<String, List<TestQuestionThreeVO>>, data1: HttpExciseTestPageBean) {
        allQuestionList = data1.data.datums
        val list = ArrayList<HomeWorkSmallTransBean>()
        for (entry in datums.entries) {
            list.add(HomeWorkSmallTransBean(entry.key, entry.value))
        }
        (topic_page.adapter as HomeWorkPageAdapter).setNewInstance(list)
        // The handed-in words with their scores replace the paper's pages once these are shown.
        keyWordPresent.getHomeWorkJieXiData(classificationThreeId)
    }

    /**
     * Replaces the pages only and requests nothing further.
     */
    override fun showSmallList(data: Map<String, List<TestQuestionThreeVO>>) {
        val list = ArrayList<HomeWorkSmallTransBean>()
        for (entry in data.entries) {
            list.add(HomeWorkSmallTransBean(entry.key, entry.value))
        }
        (topic_page.adapter as HomeWorkPageAdapter).setNewInstance(list)
    }

    /**
     * Builds the pages like the one-argument showSmallList, then requests the recorded answers,
     * but leaves allQuestionList unset.
     */
    override fun showSmallListSingle(data: Map<String, List<TestQuestionThreeVO>>) {
        val list = ArrayList<HomeWorkSmallTransBean>()
        for (entry in data.entries) {
            list.add(HomeWorkSmallTransBean(entry.key, entry.value))
        }
        (topic_page.adapter as HomeWorkPageAdapter).setNewInstance(list)
        keyWordPresent.getHomeWorkJieXiData(classificationThreeId)
    }

    override fun showMsg(s: String) {
        // The Toast is posted through runOnUiThread, so the presenter may call this from a
        // background thread.
        runOnUiThread {
            Toast.makeText(this, s, Toast.LENGTH_SHORT).show()
        }
    }

    override fun exit() {
        finish()
    }

    /**
     * Filled from the homeWorkId extra in initView; it stays 0 until then.
     */
    private var classificationThreeId = 0L
    override fun jumpToSuccess() {
        val createIntent = Intent()
        // A missing extra becomes 0L and is forwarded as the string "0".
        createIntent.putExtra("assignClassesId", intent.getLongExtra("assignClassesId", 0L).toString())
        createIntent.setClass(this, HomeWorkResultActivity::class.java)
        startActivity(createIntent)
    }

    override fun showLoding(msg: String) {

    }


    override fun hideLoding() {

    }

    override fun showTypeList(data: List<WordTypeBean.Data>) {
        // Casts the list to MutableList and hands it on, so building the tabs and requesting the
        // pages happen in showTopBtn.
        showTopBtn(data as MutableList<WordTypeBean.Data>)
    }

    override fun showerr(err: String) {

    }


    override fun destoryData() {
        // Releases the sound engine started by SoundTestUtil.initEngine in initView.
        SoundTestUtil.recycler(this)
    }

}
