package com.example.open_main.activity

import android.content.Intent
import com.example.common.core.BaseActivity
import com.example.common.util.Event
import com.example.main.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Shown after the last page of a spoken paper while its answers are scored and submitted. Once
 * the submission succeeds, a practice paper (type 3) opens its score; an exam just closes.
 */
class WaitPaperSubmitActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_wait_paper_submit

    override fun initView() {
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event.SubmitSuccess) {
        if (intent.getIntExtra("type", 0) == 3) {
            startActivity(Intent(this, ExamScoreActivity::class.java).putExtras(intent))
        }
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun destoryData() {
    }
}
