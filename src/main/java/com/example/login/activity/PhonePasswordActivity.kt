/*
 * Reads the typed phone number when the commit button is tapped and keeps it in a field.
 * RegisterCall is a DataCall callback that uses that field. On success it shows a toast and routes
 * to "/login/CodeActivity" with the number in a Bundle. On failure it shows the error text.
 */
package com.example.login.activity

import android.os.Bundle
import android.widget.EditText
import com.example.common.core.BaseActivity
import com.example.common.core.DataCall
import com.example.common.core.exception.ApiException
import com.example.common.util.UIUtils
import com.example.login.R
import com.ruffian.library.widget.RTextView
import kotterknife.bindView

/**
 * 注册
 */
class PhonePasswordActivity : BaseActivity() {
    private val layoutId = R.layout.activity_phone_password
    private val rbLoginCommit: RTextView by bindView(R.id.rb_login_commit)
    private val etInputPhone: EditText by bindView(R.id.et_input_phone)
    /**
     * Assigned only by the commit button's click listener, so it stays null until that button is
     * tapped.
     */
    private var phone: String? = null
    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initView() {
        initTitle("", "", 0)
        setAndroidNativeLightStatusBar(this, true)
        rbLoginCommit.setOnClickListener {
            phone = etInputPhone.text.toString()
        }
    }

    override fun destoryData() {
    }

    inner class RegisterCall : DataCall<Any> {
        /**
         * Forwards the stored number under the key "phone", which may be null if the button was
         * never tapped.
         */
        override fun success(result: Any?, args: List<Any>?) {
            UIUtils.showToastSafe("短信发送成功")
            val bundle = Bundle()
            bundle.putString("phone", phone)
            intentByRouter("/login/CodeActivity", bundle)
        }

        override fun fail(e: ApiException, args: List<Any>) {
            // The leading space is kept as part of the toast text.
            UIUtils.showToastSafe(" " + e.displayMessage)
        }

    }
}
