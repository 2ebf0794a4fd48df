package com.example.open_main.activity

import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Chronometer
import android.widget.TextView

import androidx.viewpager2.widget.ViewPager2

import com.example.common.bean.QuestionListBean
import com.example.common.core.BaseActivity
import com.example.common.util.DialogUtils
import com.example.common.util.Event
import com.example.main.R
import com.example.open_main.adapter.TestMainPageAdapter
import com.example.open_main.bean.SaveTestPaperBean
import com.example.open_main.presenter.TestMainPresent
import com.example.open_main.util.SoundTestUtil
import com.example.open_main.view.TestMainView
import com.kongzue.dialog.interfaces.OnDismissListener
import com.kongzue.dialog.v3.TipDialog
import com.kongzue.dialog.v3.WaitDialog

import kotlinx.android.synthetic.main.activity_test_main.*

import org.greenrobot.eventbus.EventBus

/**
 * 测试/作业答题页面
 */
class TestMainActivity : BaseActivity(), TestMainView {
    /**
     * Presenter that loads the questions, saves progress and submits answers; it is created and
     * attached in initView, so any handler that uses it depends on initView having run first.
     */
    private lateinit var testMainPresent: TestMainPresent
    /**
     * The question list handed over by showpage; setcurrenttab and the next-question button read
     * its size.
     */
    private lateinit var mutableList: MutableList<QuestionListBean>

    /**
     * The right-hand compound drawable of next_tab, cached so it can be put back after the last
     * page removes it.
     */
    private var imgright: Drawable? = null
    private var imgpadding = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_test_main
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setDefaultStatusBar()

    }

    override fun onDestroy() {
        super.onDestroy()
        (topic_page.adapter as TestMainPageAdapter).setstatetodefault(lastindex)
    }

    // 将计时器文本（H:MM:SS 或 MM:SS）换算为秒数
    private fun getChronometerSeconds(cmt: Chronometer): String {
        // Example traces: "1:02:03" has length 7 and gives 3600 + 120 + 3 = 3723, while "05:30"
        // has length 5 and gives 330; text of any other length returns "0".
        var second: Long = 0
        val time = cmt.text.toString()
        if (time.length == 7) {
            val times = time.split(":").toTypedArray()
            second =
                (times[0].toInt() * 3600 + times[1].toInt() * 60 + times[2].toInt()).toLong()
        } else if (time.length == 5) {
            val times = time.split(":").toTypedArray()
            second = (times[0].toInt() * 60 + times[1].toInt()).toLong()
        }
        return second.toString()
    }


    override fun initView() {
        // Captured only once, before any page change has cleared the drawable; a later call would
        // otherwise cache null.
        if (imgright == null) {
            imgright = next_tab.compoundDrawables[2]
            imgpadding = next_tab.paddingRight
        }
        //开始计时
        total_time.start()
        //初始化语音引擎
        SoundTestUtil.initEngine(this)

        testMainPresent = TestMainPresent()
        testMainPresent.attachView(this)

        topic_page.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        val adapter = TestMainPageAdapter(R.layout.item_test_main_page)
        adapter.type = 0

        topic_page.adapter = adapter
        // An empty or missing homeworkId means test mode, and a non-empty one means homework mode;
        // the same check picks the save, submit and success paths below.
        if (intent.getStringExtra("homeworkId").isNullOrEmpty()) {
            testMainPresent.getnewpagedata(intent.getIntExtra("totalNum",0),intent.getLongExtra("testid", 0))
        }else{
            testMainPresent.getHomeWorkDate(intent.getIntExtra("totalNum",0),intent.getStringExtra("homeworkId"),intent.getLongArrayExtra("bigQuest"))
        }
    }

    private fun showSelectDia() {
        val selectDia: Dialog = DialogUtils.getinstence().initDialog(
            this,
            R.layout.dia_select_pictype,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.CENTER
        )
        // The dialog layout's take_photo and select_photo views are given new labels and reused as
        // the save-progress and submit buttons.
        selectDia.findViewById<TextView>(R.id.take_photo)!!.text = "保存进度"
        selectDia.findViewById<TextView>(R.id.take_photo)!!.setOnClickListener {
            selectDia.dismiss()

            // The wait dialog is shown with showNoAutoDismiss, so it does not close itself when
            // the presenter call starts.
            WaitDialog.build(this@TestMainActivity)
                .setCancelable(true)
                .setMessage("正在保存")
                .setOnDismissListener(OnDismissListener { })
                .showNoAutoDismiss()

            // The first argument is true in test mode and false in homework mode; the adapter's
            // current data carries the answers given so far.
            testMainPresent.saveDataToDB(
                intent.getStringExtra("homeworkId").isNullOrEmpty(),
                (topic_page.adapter as TestMainPageAdapter).data
            )

        }
        selectDia.findViewById<TextView>(R.id.select_photo)!!.text = "提交"
        selectDia.findViewById<TextView>(R.id.select_photo)!!.setOnClickListener {
            selectDia.dismiss()

            WaitDialog.build(this@TestMainActivity)
                .setMessage("正在提交")
                .setCancelable(true)
                .setOnDismissListener(OnDismissListener { })
                .showNoAutoDismiss()

            if (intent.getStringExtra("homeworkId").isNullOrEmpty()) {
                // Test-mode submit sends paperId as a string and the elapsed time as an Int of
                // seconds; passRate is asserted non-null, so a missing extra throws here.
                testMainPresent.commitPaper(
                    intent.getLongExtra("paperId", 0).toString(),
                    intent.getIntExtra("classificationFourId", 0),
                    intent.getIntExtra("number", 0),
                    (topic_page.adapter as TestMainPageAdapter).data,
                    intent.getStringExtra("passRate")!!,
                    getChronometerSeconds(total_time).toInt()
                )


            } else {
                // Homework-mode submit parses homeworkId to Long, which throws if it is not
                // numeric, and passes the elapsed seconds as a String.
                testMainPresent.commitPaper(
                    intent.getStringExtra("homeworkId")!!.toLong(),
                    (topic_page.adapter as TestMainPageAdapter).data,
                    getChronometerSeconds(total_time)
                )
            }

        }
        selectDia.show()
    }

    private fun showExitDia() {
        val selectDia = DialogUtils.getinstence().initDialog(
            this,
            R.layout.dia_select_pictype,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.CENTER
        )


        // Same reused layout as showSelectDia, but here the first button saves and leaves the
        // page.
        selectDia.findViewById<TextView>(R.id.take_photo)!!.text = "保存并退出"
        selectDia.findViewById<TextView>(R.id.take_photo)!!.setOnClickListener {
            selectDia.dismiss()

            WaitDialog.build(this@TestMainActivity)
                .setCancelable(true)
                .setMessage("正在保存")
                .setOnDismissListener(OnDismissListener { })
                .showNoAutoDismiss()

            testMainPresent.saveDataToDBAndExit(
                intent.getStringExtra("homeworkId").isNullOrEmpty(),
                (topic_page.adapter as TestMainPageAdapter).data
            )

        }
        selectDia.findViewById<TextView>(R.id.select_photo)!!.text = "继续测试"
        // Continue only closes the dialog and leaves the timer and page as they are.
        selectDia.findViewById<TextView>(R.id.select_photo)!!.setOnClickListener {
            selectDia.dismiss()
        }
        selectDia.show()
    }

    /**
     * The system back key and back_btn both open the exit dialog, so leaving always offers the
     * save-and-exit option first.
     */
    override fun onBackPressed() {
        //关闭当前页面 提示进度会被保存

        showExitDia()

    }

    /**
     * Index of the page selected last; onPageSelected and onDestroy pass it to setstatetodefault
     * to reset that page's state.
     */
    private var lastindex = 0

    override fun initListener() {
        pre_tab.setOnClickListener {
            // Does nothing on the first page.
            if (topic_page.currentItem > 0) {
                topic_page.currentItem = topic_page.currentItem - 1;
            }
        }

        next_tab.setOnClickListener {
            // The button label doubles as state: onPageSelected sets it to the submit text only on
            // the last page, so a click there submits instead of moving on.
            if ((next_tab.text.toString() == "提交")) {


                //执行提交试卷
                WaitDialog.build(this@TestMainActivity)
                    .setCancelable(true)
                    .setMessage("正在提交")
                    .setOnDismissListener(OnDismissListener { })
                    .showNoAutoDismiss()

                if (intent.getStringExtra("homeworkId").isNullOrEmpty()) {
                    testMainPresent.commitPaper(
                        intent.getLongExtra("paperId", 0).toString(),
                        intent.getIntExtra("classificationFourId", 0),
                        intent.getIntExtra("number", 0),
                        (topic_page.adapter as TestMainPageAdapter).data,
                        intent.getStringExtra("passRate")!!,
                        getChronometerSeconds(total_time).toInt()
                    )
                } else {
                    testMainPresent.commitPaper(
                        intent.getStringExtra("homeworkId")!!.toLong(),
                        (topic_page.adapter as TestMainPageAdapter).data,
                        getChronometerSeconds(total_time)
                    )
                }

            } else {
                // Skips the move until showpage has set the list, because reading the lateinit
                // field earlier would throw.
                if (this::mutableList.isInitialized && topic_page.currentItem < mutableList.size) {
                    topic_page.currentItem = topic_page.currentItem + 1;
                }
            }
        }

        back_btn.setOnClickListener {
            //关闭当前页面 提示进度会被保存
            showExitDia()
        }

        copy_text.setOnClickListener {
            //展示选择dialog
            showSelectDia()

        }

        topic_page.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    pre_tab.visibility = View.GONE
                } else {
                    pre_tab.visibility = View.VISIBLE
                }

                // The last index is taken from the adapter data, which showpage fills with the
                // same list.
                if (position == (topic_page.adapter as TestMainPageAdapter).data.size - 1) {
                    // Removes the arrow on the last page; the else branch restores the cached
                    // drawable, which keeps the bounds the TextView gave it, as
                    // setCompoundDrawables needs.
                    next_tab.setCompoundDrawables(null, null, null, null);
                    next_tab.setText("提交")
                } else {
                    next_tab.setText("下一题")
                    next_tab.setCompoundDrawables(null, null, imgright, null)
                }

                // ViewPager2 positions start at 0, but the progress label counts from 1.
                setcurrenttab(position + 1)

                (topic_page.adapter as TestMainPageAdapter).setstatetodefault(lastindex)
                // The previous page is reset before lastindex moves on; swapping these steps would
                // reset the newly selected page.
                lastindex = position

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    override fun showpage(mutableList: MutableList<QuestionListBean>) {
        // mutableList must be assigned before setcurrenttab, which reads it. The lateinit field
        // throws if it is read before showpage has run; next_tab checks it first.
        this.mutableList = mutableList
        (topic_page.adapter as TestMainPageAdapter).passRate = intent.getStringExtra("passRate")!!;
        setcurrenttab(1)
        (topic_page.adapter as TestMainPageAdapter).setList(this.mutableList)
    }

    override fun showLoding(msg: String?) {
    }

    override fun hideLoding() {
    }


    /**
     * runOnUiThread lets this callback be called from any thread while the tip is still shown on
     * the UI thread.
     */
    override fun showMsg(msg: String) {
        runOnUiThread {
            TipDialog.show(this, msg, TipDialog.TYPE.SUCCESS).setTipTime(1000)
        }
    }

    override fun exit() {
        finish()
    }

    override fun jumptoSuccessPage(data: SaveTestPaperBean) {
        //跳转到成功页

        val intent = Intent()
        intent.putExtra("classificationFourId", getIntent().getIntExtra("classificationFourId", 0))
        intent.putExtra("paperId", getIntent().getLongExtra("paperId", 0))

        // The score page receives the paper and classification ids read from the intent that
        // opened this activity.
        intent.setClass(this, ExamScoreActivity::class.java)
        startActivity(intent)
        // Saves the data after the score page has been started, then posts refresh events for
        // other subscribers before finishing.
        testMainPresent.saveDataToDBWithOutAnswer(getIntent().getStringExtra("homeworkId").isNullOrEmpty(),(topic_page.adapter as TestMainPageAdapter).data)
        EventBus.getDefault().post(Event.RefreshTestInfo())

        EventBus.getDefault().post(Event.ReFreshStudyProgress())
        finish()
    }

    override fun jumpToHomeWorkSuccess() {
        val intent = Intent()
        // The homework result page receives assignClassesId from the intent that opened this
        // activity.
        intent.putExtra("assignClassesId", getIntent().getStringExtra("assignClassesId"))
        intent.setClass(this, HomeWorkResultActivity::class.java)
        startActivity(intent)

        EventBus.getDefault().post(Event.ReFreshStudyProgress())

        testMainPresent.saveDataToDBWithOutAnswer(getIntent().getStringExtra("homeworkId").isNullOrEmpty(),(topic_page.adapter as TestMainPageAdapter).data)
        EventBus.getDefault().post(Event.RefreshTestInfo())
        finish()
    }

    /**
     * An empty list leaves both labels unchanged; mutableList must be set before this runs.
     */
    private fun setcurrenttab(index: Int) {
        if (mutableList.isNotEmpty()) {
            progress_text.setText("" + index)
            total_count.setText("/" + mutableList.size)
        }
    }

    override fun showerr(err: String?) {
        runOnUiThread {
            TipDialog.show(this, err, TipDialog.TYPE.ERROR).setTipTime(1000)
        }
    }


    override fun destoryData() {
    }
}
