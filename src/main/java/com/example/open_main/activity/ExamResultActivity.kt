/*
 * Shows the exam result with a blue status bar. It sets the title and relabels the analysis
 * button, gives exam_list a vertical layout, and wires that button to open the pass list, while
 * right_btn's click does nothing.
 */
package com.example.open_main.activity

import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.example.common.core.BaseActivity
import com.example.main.R
import kotlinx.android.synthetic.main.activity_exam_result.*

/**
 * 考试结果
 */
class ExamResultActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_exam_result
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultStatusBar(R.color.color_44A6FF)
    }

    override fun initView() {
        titile.text = "考试结果"
        exam_analysis.text = "晋级名单"
        exam_list.layoutManager = LinearLayoutManager(this)
    }

    override fun initListener() {
        super.initListener()
        // The analysis button is relabelled as the promotion list in initView. It opens
        // ExamPassListActivity with this page's own extras (stageDetailId, examStatus).
        exam_analysis.setOnClickListener {
            // putExtras copies every extra of the current Intent into a fresh one, and setClass
            // then picks the target screen.
            val intent = Intent().putExtras(this.intent)
            intent.setClass(this, ExamPassListActivity::class.java)
            startActivity(intent)
        }
        right_btn.setOnClickListener { }
    }

    override fun destoryData() {
    }
}
