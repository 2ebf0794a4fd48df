package com.example.open_main.activity

import android.widget.ImageView
import com.example.common.core.BaseActivity
import com.example.main.R

/**
 * One VIP privilege: shows the picture whose resource its caller hands over as "imgRes".
 */
class IdentityActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_identity
    }

    override fun initView() {
        setDefaultStatusBar()
        findViewById<ImageView>(R.id.privilege_img).setImageResource(intent.getIntExtra("imgRes", R.mipmap.identity_privilege))
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.back_btn).setOnClickListener { finish() }
    }

    override fun destoryData() {
    }
}
