/*
 * Shows a verification-code screen with a one-second countdown label started from initView.
 * Pressing the commit view reads the phone extra and the entered code into fields. On success,
 * FindPasswordCheckCodeCall routes to the new-password screen with those fields as the phones and
 * codes bundle entries. On failure it shows the error code and message in a toast.
 */
package com.example.login.activity

import android.os.Bundle
import android.os.Handler
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.example.common.core.BaseActivity
import com.example.common.core.DataCall
import com.example.common.core.exception.ApiException
import com.example.common.util.UIUtils
import com.example.common.view.VerifyCodeView
import com.example.login.R

import kotterknife.bindView

@Route(path = "/login/CodeActivity")
class CodeActivity : BaseActivity() {
    private val tvTime by bindView<TextView>(R.id.tv_time)
    private val rbLoginCommit by bindView<TextView>(R.id.rb_login_commit)
    private val verifyCodeView by bindView<VerifyCodeView>(R.id.verify_code_view)
    private var phone: String? = null
    private var code: String? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_register
    }

    override fun initView() {
        initTitle("", "", 0)
        initTitle("")
        setAndroidNativeLightStatusBar(this, true)
        mHandler.post(runnable)
        rbLoginCommit.setOnClickListener {
            // These fields are read by FindPasswordCheckCodeCall.success, so they must be set
            // before that callback runs.
            phone = intent.getStringExtra("phone")
            code = verifyCodeView.editContent.toString()
        }
    }

    override fun destoryData() {
    }

    inner class FindPasswordCheckCodeCall() : DataCall<Any> {
        override fun success(result: Any?, args: List<Any?>?) {
            val bundle = Bundle()
            bundle.putString("phones", phone)
            bundle.putString("codes", code)
            intentByRouter("/login/NewePasswordActivity", bundle)
        }

        override fun fail(e: ApiException, args: List<Any?>) {
            UIUtils.showToastSafe("${e.code } ${e.displayMessage }")
        }

    }

    private var pasVisibile = false
    private var maxTime = 60
    private var textTime = 0
    private val mHandler = Handler()
    // Ticks once per second, showing the remaining time until it reaches zero
    private val runnable: Runnable = object : Runnable {
        override fun run() {
            // The next tick is queued first. The post-decrement shows 60 on the first run and 0
            // sixty seconds later, and at that point removing all callbacks also cancels the tick
            // just queued.
            mHandler.postDelayed(this, 1000)
            textTime = maxTime--
            tvTime.text = "剩余时间${textTime.toString()}S"
            if (textTime == 0) {
                mHandler.removeCallbacksAndMessages(null)
            }
        }
    }

}
