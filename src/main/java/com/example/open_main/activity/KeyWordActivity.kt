/*
 * Shows key-vocabulary review pages for one third-level category and lets the user delete them.
 * The category id from the launching intent goes to KeyWordPresent. That presenter has this
 * activity as its view, and its showTypeList or showTopBtn callback builds the top indicator and
 * requests the first category's items. Those items arrive in showSmallList and fill the pager.
 * Deleting goes through reMoveWrongKey, after which removeItem drops the page locally. EventBus
 * events, delivered on the main thread, redraw the pages or open a removal dialog.
 */
package com.example.open_main.activity

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.example.common.bean.TestQuestionThreeVO
import com.example.common.core.BaseActivity
import com.example.common.util.DialogUtils
import com.example.common.util.Event
import com.example.main.R
import com.example.open_main.adapter.KeyWordTypeAdapter
import com.example.open_main.adapter.TestWordPageAdapter
import com.example.open_main.bean.WrongBigQuestionBean
import com.example.open_main.presenter.KeyWordPresent
import com.example.open_main.util.SoundTestUtil
import com.example.open_main.view.KeyWordView

import kotlinx.android.synthetic.main.activity_key_word.*

import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class KeyWordActivity : BaseActivity(), KeyWordView {
    /**
     * Third-level category id from the intent, 0 when the extra is missing. It is passed as an Int
     * for the category list and as a String for each category's items.
     */
    private var classificationThreeId = 0
    private lateinit var keyWordPresent: KeyWordPresent

    override fun getLayoutId(): Int {
        return R.layout.activity_key_word
    }

    override fun initView() {
        SoundTestUtil.initEngine(this)
        titile.text = "重点词汇"
        keyWordPresent = KeyWordPresent()
        keyWordPresent.attachView(this)

        //根据三级分类获取错题
        classificationThreeId = intent.getIntExtra("classificationThreeId", 0)
        keyWordPresent.getBigQuestion(classificationThreeId)

        // showTopBtn, showSmallList, removeItem, the dialogs and onDestroy all cast this adapter
        // to TestWordPageAdapter, so it must stay of this type.
        topic_page.adapter = TestWordPageAdapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultStatusBar()
        //EventBus注册
        EventBus.getDefault().register(this)
    }

    override fun initListener() {
        remove_btn.setOnClickListener {
            val pagerAdapter = topic_page.adapter as TestWordPageAdapter
            // The item is read when the button is tapped, so the dialog deletes the page shown at
            // that moment. With no page shown there is nothing to delete.
            val vo = pagerAdapter.data.getOrNull(topic_page.currentItem) ?: return@setOnClickListener
            //弹出对话框
            DialogUtils.getinstence().showConfirmdia(
                    this,
                    "删除错题",
                    "是否删除所选择的错题？",
                    View.OnClickListener { },
                    View.OnClickListener { keyWordPresent.reMoveWrongKey(vo.httpid) }
            )
        }

        back_btn.setOnClickListener {
            finish()
        }

    }

    /**
     * Builds the top category indicator from datums. Picking tab index clears the pager and
     * requests items for datums[index].id. When the list is non-empty, the first category is
     * loaded at once without a tap; an empty list sends no item request.
     */
    override fun showTopBtn(datums: MutableList<WrongBigQuestionBean.Data>) {
        // 顶部分类指示器
        val mCommonNavigator = CommonNavigator(this)
        val mBaseAdapter = KeyWordTypeAdapter()
        // The helper wraps the same indicator view that receives the navigator below, and the
        // adapter is given it to move the indicator's selection.
        val mFragmentContainerHelper = FragmentContainerHelper(findViewById(R.id.wrong_question_type))
        mBaseAdapter.setMDataList(datums)
        mBaseAdapter.setFragmentContainerHelper(mFragmentContainerHelper)
        mBaseAdapter.setOnIndicatorSelectListener(object : KeyWordTypeAdapter.IndicatorSelectListener {
            override fun onIndicatorSelect(index: Int) {
                //显示对应keyword
                (topic_page.adapter as TestWordPageAdapter).setList(null)
                keyWordPresent.getWrongSmallDetail(classificationThreeId.toString(), datums[index].id.toString())
            }
        })
        mCommonNavigator.adapter = mBaseAdapter
        wrong_question_type.navigator = mCommonNavigator
        if (datums.size > 0) {//默认第一个错题
            keyWordPresent.getWrongSmallDetail(classificationThreeId.toString(), datums[0].id.toString())
        }
    }

    override fun showTypeList(datums: List<WrongBigQuestionBean.Data>) {
        // Forwards to showTopBtn; the cast changes only the static type, and the same list object
        // is passed on.
        showTopBtn(datums as MutableList<WrongBigQuestionBean.Data>)
    }

    /**
     * Replaces the pager content with the selected category's items.
     */
    override fun showSmallList(datums: MutableList<TestQuestionThreeVO>) {
        (topic_page.adapter as TestWordPageAdapter).setList(datums)
    }


    override fun destoryData() {

    }

    override fun showLoding(msg: String) {

    }

    override fun hideLoding() {

    }

    override fun showerr(err: String) {
    }

    /*
     *刷新语音界面事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlayEvent(event: Event.RefreshSpeakUI) {
        // Rebinds every pager page so speech-related views pick up the latest state.
        topic_page.adapter?.notifyDataSetChanged()
    }

    /*
     *错题删除通知事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlayEvent(event: Event.ShowReMove) {
        //移除错题弹窗
        val reMoveDia: Dialog =
                DialogUtils.getinstence().initDialog(this, R.layout.dia_remove_wrong, WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER)
        val score: TextView = reMoveDia.findViewById(R.id.score)
        // The dialog text comes from the event's remark.
        score.text = event.remark

        val close_btn: ImageView = reMoveDia.findViewById(R.id.close_btn)
        close_btn.setOnClickListener { reMoveDia.dismiss() }

        val ok_layout: LinearLayout = reMoveDia.findViewById(R.id.ok_layout)
        ok_layout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                reMoveDia.dismiss()
                val pagerAdapter = topic_page.adapter as TestWordPageAdapter
                // The page is read when OK is tapped, so the deletion targets whichever page is
                // current at that moment, identified by its httpid.
                val vo = pagerAdapter.data[topic_page.currentItem]
                keyWordPresent.reMoveWrongKey(vo.httpid)
            }
        })

        reMoveDia.show()
    }

    /**
     * Requests the category list again, then drops the page whose httpid equals
     * testQuestionThreeId. Example: pages with ids 5, 7, 9 and current item 1; id 7 gives index 1,
     * the list becomes 5, 9, and position 1 now shows 9. If no page matches, only the list request
     * happens.
     */
    override fun removeItem(testQuestionThreeId: Long) {
        keyWordPresent.getBigQuestion(classificationThreeId)
        var vo: TestQuestionThreeVO
        var index: Int = -1
        val pagerAdapter = topic_page.adapter as TestWordPageAdapter
        val datas = pagerAdapter.data
        //进行元素移除，防止并发修改
        for (temp in datas) {
            if (temp.httpid == testQuestionThreeId) {
                vo = temp
                index = datas.indexOf(vo)
            }
        }
        if (index != -1) {
            //移除数组
            datas.removeAt(index)
            if (datas.size > 0) {
                //有多余数据显示下一个
                // The next item moves into the removed position, so the pager shows it after the
                // refresh.
                pagerAdapter.notifyDataSetChanged()
            } else {
                //无数据 回到一级页面
                val classificationThreeId = intent.getIntExtra("classificationThreeId", 0)
                // Listeners get the category id as a String before this screen closes.
                EventBus.getDefault().post(Event.DeleteErrorQuestionSuccess(classificationThreeId.toString()))
                finish()
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        //所有播放暂停
        val pagerAdapter = topic_page.adapter as TestWordPageAdapter
        pagerAdapter.setalltodefault()
    }
}
