/*
 * Shows a competition detail page. The title comes from the "title" extra, or a fixed default when
 * that extra is absent or empty. The "examinationCompetitionDetail" extra is rendered as HTML, and
 * an empty-state view is shown when the rendered text is empty.
 */
package com.example.open_main.activity

import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.example.common.core.BaseActivity
import com.example.main.R

class ExamInfoActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_exam_info
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultStatusBar()
    }

    override fun initView() {
        if(intent.getStringExtra("title").isNullOrEmpty()){
            findViewById<TextView>(R.id.titile).text="大赛详情"
        }else{
            findViewById<TextView>(R.id.titile).text=intent.getStringExtra("title")
        }
        // Emptiness is checked on the rendered text, so markup that renders to nothing also shows
        // the empty-state view.
        if(Html.fromHtml(intent.getStringExtra("examinationCompetitionDetail")).length>0){
            findViewById<TextView>(R.id.exam_info_detail).text=Html.fromHtml(intent.getStringExtra("examinationCompetitionDetail"))
        }else{
            findViewById<View>(R.id.no_data_s).visibility=View.VISIBLE
        }

    }
    override fun destoryData() {
    }

    override fun initListener() {
        super.initListener()

        findViewById<ImageView>(R.id.back_btn).setOnClickListener {
            finish()
        }
    }
}
