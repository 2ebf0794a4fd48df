/*
 * Shows a summary of a user's homework analysis. initView attaches the presenter and requests the
 * data at once, and the presenter answers through showdata. showdata fills the counts, scores and
 * analysis text, and sets the analysis text in a font loaded from assets. The look_for_record
 * button opens HomeWorkRecordListActivity, and the loading and error callbacks do nothing.
 */
package com.example.open_main.activity

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.example.common.core.BaseActivity
import com.example.main.R
import com.example.open_main.bean.UserHomeAnalyseBean
import com.example.open_main.presenter.HomeWorkRecordPresent
import com.example.open_main.view.HomeWorkRecoreView

class HomeWorkRecordActivity :BaseActivity(),HomeWorkRecoreView {
    private lateinit var homeWorkRecordPresent:HomeWorkRecordPresent

    override fun getLayoutId(): Int {
        return R.layout.activity_home_work_record
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTranslateStatusBar()
    }

    override fun initView() {
        homeWorkRecordPresent= HomeWorkRecordPresent()
        homeWorkRecordPresent.attachView(this)
        // The request is made only after attachView, so the presenter has this view to send
        // showdata to.
        homeWorkRecordPresent.getUserTestAnalyse()


    }

    override fun initListener() {
        super.initListener()
        findViewById<TextView>(R.id.look_for_record).setOnClickListener(){
            val intent = Intent()
            intent.setClass(this, HomeWorkRecordListActivity::class.java)
            startActivity(intent)
        }
        findViewById<ImageView>(R.id.back_btn1).setOnClickListener(){
            finish()
        }
    }

    override fun showdata(data: UserHomeAnalyseBean) {
        findViewById<TextView>(R.id.right_count).text=data.data.passCount.toString()
        findViewById<TextView>(R.id.wrong_count).text=data.data.wrongCount.toString()
        findViewById<TextView>(R.id.self_remark).text=data.data.allScore.toString()
        findViewById<TextView>(R.id.avg_score).text=data.data.avgScore.toString()
        findViewById<TextView>(R.id.fenxi_content).text=data.data.content
        val mgr = assets
        // The font is loaded from assets again on every showdata call, and createFromAsset throws
        // if the file is missing.
        val tf = Typeface.createFromAsset(mgr, "fonts/huawenxingkai.TTF")
        findViewById<TextView>(R.id.fenxi_content).typeface = tf

    }

    override fun destoryData() {
    }

    override fun showLoding(msg: String) {
    }

    override fun hideLoding() {
    }

    override fun showerr(err: String) {
    }



}
