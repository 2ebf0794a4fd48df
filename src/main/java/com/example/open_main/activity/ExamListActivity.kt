/*
 * Lists the matches of one examination, identified by the "examinationId" string extra, and links
 * to the sign-up and detail screens. initView attaches an ExamListPresent and requests the list.
 * The presenter delivers the results through showList, which fills the ExamMatchAdapter and sets
 * the label of the info button. The activity registers with EventBus in onCreate and unregisters
 * in onDestroy. A ReFreshExamList event marks the exam info as filled in and reloads the list. The
 * "infoStatus" extra, defaulting to 1, decides whether the user counts as having completed their
 * exam info.
 */
package com.example.open_main.activity

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.common.core.BaseActivity
import com.example.common.util.Event
import com.example.main.R
import com.example.open_main.adapter.ExamMatchAdapter
import com.example.open_main.bean.ExamMatchBean
import com.example.open_main.presenter.ExamListPresent
import com.example.open_main.view.ExamListView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ExamListActivity : BaseActivity(), ExamListView {

    /**
     * Whether the exam info counts as filled in; showList sets it from infoStatus and passes it to
     * the adapter.
     */
    private var isPerfectMsg = false
    private lateinit var examListPresent: ExamListPresent
    override fun getLayoutId(): Int {
        return R.layout.activity_exam_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        setDefaultStatusBar(R.color.color_44A6FF, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread. It writes infoStatus 2 into this activity's own intent, so later
     * showList calls and the sign-up button treat the info as completed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event.ReFreshExamList) {
        intent.putExtra("infoStatus", 2)
        findViewById<TextView>(R.id.complate_exam_info).text = "查看个人信息"
        isPerfectMsg = true
        // examinationId arrives as a string and is converted with toLong, so it must hold a
        // numeric value.
        examListPresent.geExamMatchList(intent.getStringExtra("examinationId").toLong())
    }

    override fun initView() {
        examListPresent = ExamListPresent()
        examListPresent.attachView(this)
        // showList casts the RecyclerView adapter to ExamMatchAdapter, so it relies on the adapter
        // that is set a few lines below.
        examListPresent.geExamMatchList(intent.getStringExtra("examinationId").toLong())
        findViewById<RecyclerView>(R.id.exam_list).layoutManager = LinearLayoutManager(this)
        val matchListAdapter = ExamMatchAdapter(R.layout.item_match_list)
        matchListAdapter.setStage(intent.getIntExtra("stage", 0))
        matchListAdapter.setExaminationId(intent.getStringExtra("examinationId"))
        findViewById<RecyclerView>(R.id.exam_list).adapter = matchListAdapter
        findViewById<TextView>(R.id.titile).text = intent.getStringExtra("examinationTitle")
        findViewById<TextView>(R.id.exam_analysis).text = "大赛详情"
    }

    override fun destoryData() {
    }

    override fun initListener() {
        findViewById<TextView>(R.id.complate_exam_info).setOnClickListener {
            val intent = Intent()
            intent.putExtra("examinationId", this@ExamListActivity.intent.getStringExtra("examinationId"))
            // Any infoStatus other than 1 sends isPerfectMsg as true, for example the 2 written by
            // the refresh event.
            intent.putExtra("isPerfectMsg", this@ExamListActivity.intent.getIntExtra("infoStatus", 1) != 1)
            intent.putExtra("stage", this@ExamListActivity.intent.getIntExtra("stage", 0))
            intent.setClass(
                this, ExamSignUpActivity::class.java
            )
            this.startActivity(intent)
        }
        findViewById<ImageView>(R.id.back_btn).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.exam_analysis).setOnClickListener {
            val intent = Intent()
            // The !! makes the click throw when the detail extra was not supplied.
            intent.putExtra("examinationCompetitionDetail", this@ExamListActivity.intent.getStringExtra("examinationCompetitionDetail")!!)
            intent.setClass(
                this, ExamInfoActivity::class.java
            )
            this.startActivity(intent)
        }
    }

    override fun showLoding(msg: String?) {
    }

    override fun hideLoding() {
    }

    override fun showerr(err: String?) {
    }

    override fun showList(data: List<ExamMatchBean.DataList>) {
        // A missing extra or the value 1 gives the completion label and false; any other value
        // gives the modify label and true.
        if (intent.getIntExtra("infoStatus", 1) == 1) {
            findViewById<TextView>(R.id.complate_exam_info).text = "完善考试信息"
            isPerfectMsg = false
        } else {
            findViewById<TextView>(R.id.complate_exam_info).text = "修改考试信息"
            isPerfectMsg = true
        }
        (findViewById<RecyclerView>(R.id.exam_list).adapter as ExamMatchAdapter).setList(data)
        (findViewById<RecyclerView>(R.id.exam_list).adapter as ExamMatchAdapter).setPerfectMsg(
            isPerfectMsg
        )
        // The first match's examStatus then overrides the label set above: 1, 2 or 3 give one text
        // and any other value gives another. An empty list keeps the label chosen from infoStatus.
        if (data.isNotEmpty()){
            when (data.get(0).examStatus) {
                1,2,3 -> {
                findViewById<TextView>(R.id.complate_exam_info).text =
                    "个人考试信息"
            }
                else -> {
                    findViewById<TextView>(R.id.complate_exam_info).text = "查看个人信息"
                }

                }
        }

    }

}
