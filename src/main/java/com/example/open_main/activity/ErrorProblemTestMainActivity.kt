/*
 * Shows a list of previously wrong questions in a horizontal pager so the user can answer them
 * again, save progress, submit, open the analysis screen, or remove a question from the
 * wrong-question set. The activity is the view for TestMainPresent. initView attaches the
 * presenter and asks it for questions by the "testQuestionOneId" extra, and the presenter's
 * showpage callback stores the list and fills the adapter. Button clicks call presenter methods
 * that read the adapter's current data, and callbacks such as deleteSeletitem, jumptoSuccessPage
 * and exit update or close the screen. lastindex records the last selected page so the adapter can
 * reset that page when the user leaves it or the activity is destroyed.
 */
package com.example.open_main.activity

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Chronometer
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.viewpager2.widget.ViewPager2

import com.example.common.bean.QuestionListBean
import com.example.common.core.BaseActivity
import com.example.common.util.DialogUtils
import com.example.common.util.Event
import com.example.common.util.GsonUtil
import com.example.main.R
import com.example.open_main.adapter.TestMainPageAdapter
import com.example.open_main.bean.SaveTestPaperBean
import com.example.open_main.presenter.TestMainPresent
import com.example.open_main.util.SoundTestUtil
import com.example.open_main.view.TestMainView

import java.io.Serializable

import org.greenrobot.eventbus.EventBus

class ErrorProblemTestMainActivity : BaseActivity(), TestMainView {
    override fun getLayoutId(): Int = R.layout.activity_error_problem_test_main
    private lateinit var testMainPresent: TestMainPresent
    /**
     * Position of the previously selected page. It is passed to setstatetodefault before being
     * overwritten, so the page being left is the one that gets reset.
     */
    private var lastindex = 0
    /**
     * Assigned only in showpage, so see_jiexi, next_tab and setcurrenttab all rely on the
     * presenter having delivered the list first.
     */
    private lateinit var mutableList: MutableList<QuestionListBean>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultStatusBar()
    }

    /**
     * Turns the chronometer text into whole seconds as a string. A length of 7 is read as H:MM:SS,
     * so "1:02:05" gives 3600 + 120 + 5 = 3725. A length of 5 is read as MM:SS, so "02:05" gives
     * 125. Any other length gives "0".
     */
    private fun getChronometerSeconds(cmt: Chronometer): String {
        val times = cmt.getText().toString()
        if (times.length == 7) {
            val list = times.split(":".toRegex()).toTypedArray()
            return (Integer.valueOf(list[0]) * 3600 + Integer.valueOf(list[1]) * 60 + Integer.valueOf(list[2])).toString()
        } else if (times.length == 5) {
            val list = times.split(":".toRegex()).toTypedArray()
            return (Integer.valueOf(list[0]) * 60 + Integer.valueOf(list[1])).toString()
        } else {
            return "0"
        }
    }

    override fun initView() {
        // The timer runs from view setup onward, and its displayed text is converted to seconds
        // when the paper is submitted.
        findViewById<Chronometer>(R.id.total_time).start()
        SoundTestUtil.initEngine(this)
        testMainPresent = TestMainPresent()
        // The view is attached before content is requested, so the presenter's callbacks can reach
        // this activity.
        testMainPresent.attachView(this)

        findViewById<ViewPager2>(R.id.topic_page).orientation =
            ViewPager2.ORIENTATION_HORIZONTAL//横向
        val pageAdapter = TestMainPageAdapter(R.layout.item_test_main_page_wrong)
        pageAdapter.type = 3
        pageAdapter.activity = this
        findViewById<ViewPager2>(R.id.topic_page).adapter =
            pageAdapter
        // A missing extra sends id 0. The loaded questions arrive through showpage.
        testMainPresent.getWrongTestPaperContent(intent.getIntExtra("testQuestionOneId", 0).toLong())
    }

    override fun initListener() {
        // Serializes the whole question list to JSON under "questionList" and opens
        // ErrorTestAnalysisActivity with it.
        findViewById<TextView>(R.id.see_jiexi).setOnClickListener {
            val intent = Intent()
            val gson = GsonUtil.getSkipIdGson(
                "dbtestQuestionThreeVOList",
                "dbtestQuestionFour",
                "question", "three"
            )
            intent.putExtra(
                "questionList",
                gson.toJson(mutableList)
            )
            intent.setClass(this@ErrorProblemTestMainActivity, ErrorTestAnalysisActivity::class.java)
            startActivity(intent)
        }
        findViewById<TextView>(R.id.remove_btn).setOnClickListener {
            // Sends the same id extra as a string. Taking the current question out of the pager is
            // done by deleteSeletitem.
            testMainPresent.deletePaperTwoList(
                intent.getIntExtra("testQuestionOneId", 0)
                    .toString()
            )
        }
        findViewById<TextView>(R.id.pre_tab).setOnClickListener {
            if (findViewById<ViewPager2>(R.id.topic_page).currentItem > 0) {
                findViewById<ViewPager2>(R.id.topic_page).currentItem =
                    (findViewById<ViewPager2>(R.id.topic_page).currentItem - 1)
            }
        }
        findViewById<TextView>(R.id.next_tab).setOnClickListener {
            // Moves forward one page while currentItem is below the list size.
            if (findViewById<ViewPager2>(R.id.topic_page).currentItem < mutableList.size) {
                findViewById<ViewPager2>(R.id.topic_page).currentItem =
                    (findViewById<ViewPager2>(R.id.topic_page).currentItem + 1)

            }
        }
        findViewById<ImageView>(R.id.back_btn).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.copy_text).setOnClickListener {
            showselectdia()
        }
        findViewById<ViewPager2>(R.id.topic_page).apply {

            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                // Shows progress as 1-based, so position 0 displays "1". It then resets the page
                // being left and records the new position for the next change.
                override fun onPageSelected(position: Int) {
                    setcurrenttab(position + 1)
                    (findViewById<ViewPager2>(R.id.topic_page).adapter as TestMainPageAdapter).setstatetodefault(
                        lastindex
                    )
                    lastindex = position
                }

                override fun onPageScrollStateChanged(state: Int) {
                }

            })
        }

    }

    /**
     * Reuses the dia_select_pictype layout and relabels its two buttons: the first saves progress,
     * the second submits. Both read the adapter's current data, so any answers held in that data
     * are included.
     */
    private fun showselectdia() {
        val selectdia =
            DialogUtils.getinstence().initDialog(this, R.layout.dia_select_pictype, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        selectdia.findViewById<TextView>(R.id.take_photo).apply {
            text = "保存进度"
            setOnClickListener {
                selectdia.dismiss()
                Toast.makeText(this@ErrorProblemTestMainActivity, "正在保存", Toast.LENGTH_SHORT)
                    .show()
                // The first argument is true when the "homeworkId" extra is null or empty.
                testMainPresent.saveDataToDB(
                    intent.getStringExtra("homeworkId").isNullOrEmpty(),
                    (this@ErrorProblemTestMainActivity.findViewById<ViewPager2>(R.id.topic_page).adapter as TestMainPageAdapter).data
                )
            }
        }
        selectdia.findViewById<TextView>(R.id.select_photo).apply {
            text = "提交"
            setOnClickListener {
                // A missing paperId becomes "0". The elapsed time comes from the chronometer text,
                // so "02:05" submits 125.
                testMainPresent.commitPaper(
                    (intent.getLongExtra("paperId", 0L).toString()),
                    intent.getIntExtra("classificationFourId", 0),
                    intent.getIntExtra("number", 0),
                    (this@ErrorProblemTestMainActivity.findViewById<ViewPager2>(R.id.topic_page).adapter as TestMainPageAdapter).data,
                    intent.getStringExtra("passRate"),
                    getChronometerSeconds(this@ErrorProblemTestMainActivity.findViewById(R.id.total_time)).toInt()
                )
                selectdia.dismiss()
            }
        }
        selectdia.show()
    }

    /**
     * Resets the last selected page when the activity is destroyed, as onPageSelected does on each
     * page change.
     */
    override fun onDestroy() {
        super.onDestroy()

        (findViewById<ViewPager2>(R.id.topic_page).adapter as TestMainPageAdapter).setstatetodefault(
            lastindex
        )
    }

    /**
     * Builds the same two-button dialog as showselectdia. "Save and exit" calls saveDataToDB and
     * then saveDataToDBAndExit with the same arguments, and "continue test" only dismisses the
     * dialog.
     */
    private fun showExitDia() {
        val selectdia =
            DialogUtils.getinstence().initDialog(this, R.layout.dia_select_pictype, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        selectdia.findViewById<TextView>(R.id.take_photo).apply {
            text = "保存并退出"
            setOnClickListener {
                selectdia.dismiss()
                Toast.makeText(this@ErrorProblemTestMainActivity, "正在保存", Toast.LENGTH_SHORT)
                    .show()
                testMainPresent.saveDataToDB(
                    intent.getStringExtra("homeworkId").isNullOrEmpty(),
                    (this@ErrorProblemTestMainActivity.findViewById<ViewPager2>(R.id.topic_page).adapter as TestMainPageAdapter).data
                )
                testMainPresent.saveDataToDBAndExit(
                    intent.getStringExtra("homeworkId").isNullOrEmpty(),
                    (this@ErrorProblemTestMainActivity.findViewById<ViewPager2>(R.id.topic_page).adapter as TestMainPageAdapter).data
                )
            }
        }
        selectdia.findViewById<TextView>(R.id.select_photo).apply {
            text = "继续测试"
            setOnClickListener {
                selectdia.dismiss()
            }
        }
        selectdia.show()
    }


    /**
     * The list is stored before setcurrenttab(1) is called, because setcurrenttab reads its size
     * for the total count.
     */
    override fun showpage(mutableList: MutableList<QuestionListBean>) {
        this.mutableList = mutableList
        setcurrenttab(1)
        (findViewById<ViewPager2>(R.id.topic_page).adapter as TestMainPageAdapter).setList(this.mutableList)
    }

    override fun showLoding(msg: String) {
    }

    override fun showerr(err: String) {
    }

    override fun showMsg(msg: String) {
        // Posts to the UI thread, so the presenter may call this from a background thread.
        runOnUiThread {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        }
    }

    override fun destoryData() {
    }

    override fun hideLoding() {
    }

    override fun finishPage() {
        super.finishPage()
    }

    override fun exit() {
        finish()
    }

    /**
     * Removes the entry at the current page from the adapter's list and posts
     * DeleteErrorQuestionSuccess so EventBus subscribers can react. If nothing is left the screen
     * closes; otherwise only that position is notified as removed.
     */
    override fun deleteSeletitem(testQuestionOneId: String) {
        val data = (findViewById<ViewPager2>(R.id.topic_page).adapter as TestMainPageAdapter).data
        data.remove(data[findViewById<ViewPager2>(R.id.topic_page).currentItem])
        EventBus.getDefault().post(Event.DeleteErrorQuestionSuccess(testQuestionOneId))
        if (data.isEmpty()) {
            finish()
        } else {
            (findViewById<ViewPager2>(R.id.topic_page).adapter as TestMainPageAdapter).notifyItemRemoved(
                findViewById<ViewPager2>(R.id.topic_page).currentItem
            )
        }
    }


    override fun jumpToHomeWorkSuccess() {
    }

    /**
     * Opens ExamScoreActivity with the result bean passed as Serializable under "item".
     */
    override fun jumptoSuccessPage(data: SaveTestPaperBean) {
        var intent = Intent().apply {
            putExtra("item", data as Serializable)
            setClass(this@ErrorProblemTestMainActivity, ExamScoreActivity::class.java)
        }
        startActivity(intent)
    }

    /**
     * Writes i as the current progress and "/size" as the total, so i = 3 with 10 questions shows
     * "3" and "/10".
     */
    private fun setcurrenttab(i: Int) {
        if (mutableList != null) {
            findViewById<TextView>(R.id.progress_text).text = i.toString()
            findViewById<TextView>(R.id.total_count).text = "/" + mutableList.size.toString()
        }

    }
}
