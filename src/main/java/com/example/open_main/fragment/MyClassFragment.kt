/*
 * Shows the class page under a styled status bar. Its only action is a tap on the banji text,
 * which opens JoinClassActivity with a title extra.
 */
package com.example.open_main.fragment

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.example.common.core.BaseFragment
import com.example.main.R
import com.example.open_main.activity.JoinClassActivity
import com.gyf.immersionbar.ImmersionBar

/**
 * 我的班级页面
 */
class MyClassFragment : BaseFragment() {

    override fun getPageName(): String {
        return pageName
    }

    private val pageName = "我的Fragment"

    override fun getLayoutId(): Int {
        return R.layout.fragment_work
    }

    override fun initView(view: View) {
        ImmersionBar.with(this).apply {
            statusBarView(requireView().findViewById<View>(R.id.top_view))
            statusBarDarkFont(true)
            init()
        }.init()
    }

    override fun initListener() {
        super.initListener()
        requireView().findViewById<TextView>(R.id.banji).setOnClickListener {
            val intent = Intent().apply {
                putExtra("title", "加入班级")
                // The activity starts only when the fragment still has a context. Because setClass
                // and startActivity run inside apply, the intent is launched as it is built.
                context?.let { setClass(it, JoinClassActivity::class.java);it.startActivity(this) }
            }

        }
    }


}
