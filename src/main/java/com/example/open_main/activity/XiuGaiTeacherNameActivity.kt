package com.example.open_main.activity

import android.widget.ImageView
import android.widget.TextView
import com.example.common.core.BaseActivity
import com.example.main.R

/**
 * GerenshezhiActivity's page for the teacher's name; its caller hands it nothing, so it shows its title and a back button.
 */
class XiuGaiTeacherNameActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_xiugai

    override fun initView() {
        setDefaultStatusBar()
        findViewById<TextView>(R.id.titile).text = "修改老师姓名"
        findViewById<ImageView>(R.id.back_btn).setOnClickListener { finish() }
    }

    override fun destoryData() {
    }
}
