package com.example.open_main.activity

import android.widget.TextView
import com.example.common.core.BaseActivity
import com.example.main.R
import com.example.open_main.util.Event
import org.greenrobot.eventbus.EventBus

/**
 * Screen that picks the kind of extracurricular reading: 美文阅读 (8) or 时文阅读 (9). The
 * current kind, from the "title" extra, is shown in blue.
 */
class KeWaiReadTypeActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_ke_wai_read_type

    override fun initView() {
        for (id in intArrayOf(R.id.read_type_8, R.id.read_type_9)) {
            val text = findViewById<TextView>(id)
            if (text.text == intent.getStringExtra("title")) text.setTextColor(0xFF44A6FF.toInt())
        }
    }

    override fun initListener() {
        findViewById<TextView>(R.id.read_type_8).setOnClickListener { choose(8) }
        findViewById<TextView>(R.id.read_type_9).setOnClickListener { choose(9) }
        findViewById<TextView>(R.id.cancel_btn).setOnClickListener { finish() }
    }

    private fun choose(type: Int) {
        EventBus.getDefault().post(Event.KeWaiTypeSet(type))
        finish()
    }

    override fun destoryData() {
    }
}
