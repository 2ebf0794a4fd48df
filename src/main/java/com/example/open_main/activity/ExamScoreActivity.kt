/*
 * Shows the score for one exam and links to related screens. initView creates the presenter,
 * attaches this activity and requests the result, reading the classificationFourId and number
 * extras as ints and sending them as strings. The presenter replies through showresult, which
 * fills the text views and starts a circular wave whose level is the score as a share of the
 * total. initData and initListener wire buttons to the rank list, test record, analysis and
 * wrong-question screens, and the first three receive classificationFourId.
 */
package com.example.open_main.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View

import com.example.common.core.AppUtil
import com.example.common.core.BaseActivity
import com.example.common.util.WaveHelper
import com.example.main.R
import com.example.open_main.bean.ExciseResultBean
import com.example.open_main.bean.SaveTestPaperBean
import com.example.open_main.presenter.ExamScorePresent
import com.example.open_main.view.ExamScoreView
import com.gelitenight.waveview.library.WaveView
import kotlinx.android.synthetic.main.activity_exam_score.*

/**
 * 考试成绩
 */
class ExamScoreActivity : BaseActivity(), ExamScoreView {

    private lateinit var examScorePresent: ExamScorePresent

    // Created and started inside setWav once the presenter has delivered a result.
    private var mWaveHelper: WaveHelper? = null
    // Starts at 10 but is replaced in setWav by the value AppUtil.dp2px gives for 13f.
    private var mBorderWidth = 10
    private var mBorderColor = Color.parseColor("#22ffffff")

    // Filled in initData from the serializable "item" extra and stays null when that extra is
    // absent.
    private var testItem: SaveTestPaperBean? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_exam_score
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultStatusBar(R.color.color_44A6FF, false)
    }

    override fun initData() {
        super.initData()
        jump_to_rankList.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent()
                // The id is sent as a String, so a missing id arrives as "0", and a reader using
                // getIntExtra for this key would get its default instead.
                intent.putExtra(
                    "classificationFourId",
                    getIntent().getIntExtra("classificationFourId", 0).toString()
                )
                intent.setClass(this@ExamScoreActivity, RankListActivity::class.java)
                startActivity(intent)
            }
        })
        exam_record.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent()
                intent.putExtra(
                    "classificationFourId",
                    getIntent().getIntExtra("classificationFourId", 0).toString()
                )
                intent.putExtra("title", "做题记录")
                intent.setClass(this@ExamScoreActivity, TestRecordActivity::class.java)
                startActivity(intent)
            }
        })
        testItem = intent.getSerializableExtra("item") as SaveTestPaperBean?
    }

    override fun initListener() {
        super.initListener()
        back_btn.setOnClickListener {
            finish()
        }
        exam_analysis.setOnClickListener {
            val intent = Intent()
            // Unlike the rank and record buttons, this passes classificationFourId as an Int,
            // together with paperId as a Long that defaults to 0.
            intent.putExtra(
                "classificationFourId",
                getIntent().getIntExtra("classificationFourId", 0)
            )
            intent.putExtra("paperId", getIntent().getLongExtra("paperId", 0))
            intent.setClass(this, TestAnalysisActivity::class.java)
            startActivity(intent)
        }
        wrong_question_list.setOnClickListener {
            val intent = Intent()
            // Opens the wrong-question screen with no extras.
            intent.setClass(this, ErrorProblemActivity::class.java)
            startActivity(intent)
        }
    }

    override fun initView() {
        examScorePresent = ExamScorePresent()
        examScorePresent.attachView(this)
        // Writes the two values back into this activity's own Intent, so from here on they exist
        // as ints, set to 0 if they were missing.
        intent.putExtra(
            "classificationFourId",
            getIntent().getIntExtra("classificationFourId", 0)
        )
        intent.putExtra("number", getIntent().getIntExtra("number", 0))
        // For example, id 12 and number 3 are sent as "12" and "3".
        examScorePresent.getExamScore(
            getIntent().getIntExtra("classificationFourId", 0).toString(),
            getIntent().getIntExtra("number", 0).toString()
        )
    }

    private fun setWav(ratio: Float) {
        // post queues this block on the view's message queue, so the settings run later on the UI
        // thread rather than inside the presenter callback.
        exam_waveLineView.post {
            exam_waveLineView.waterLevelRatio = ratio
            exam_waveLineView.shapeType = WaveView.ShapeType.CIRCLE
            exam_waveLineView.setWaveColor(
                Color.parseColor("#44C4E3FF"),
                Color.parseColor("#55C4E3FF")
            )
            mBorderWidth = AppUtil.INSTANCE.dp2px(this, 13f)
            exam_waveLineView.setBorder(
                mBorderWidth,
                mBorderColor
            )
            mWaveHelper = WaveHelper(exam_waveLineView)
            mWaveHelper?.start()
        }
    }

    override fun showresult(data: ExciseResultBean) {
        paper_score.text = data.data.score.toString()
        pass_times.text = data.data.passNumber.toString()
        num2.text = data.data.countNumber.toString()
        num3.text = data.data.avgScore.toString()
        // The ratio must be a Float for setWav, so the division is floating point. A score of 80
        // out of 100 gives a level of 0.8, and a totalScore of 0 gives Infinity or NaN.
        setWav((data.data.score / data.data.totalScore))
    }


    override fun showLoding(msg: String?) {
        TODO("Not yet implemented")
    }

    override fun hideLoding() {
        TODO("Not yet implemented")
    }

    override fun showerr(err: String?) {
        TODO("Not yet implemented")
    }

    override fun destoryData() {
    }

}
