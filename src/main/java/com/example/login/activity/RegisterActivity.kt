/*
 * Registration screen. It checks the phone number and asks RegisterPresent for a code, then checks
 * the full form and calls registaccount. The presenter reports back through RegisterView
 * callbacks. startcount starts a 60-second lock on the get-code button, and jumptocomplateinfo
 * picks the next screen. A PrivacyPolicyFragment placed in frame_container supplies the agreement
 * checkbox, which must be ticked before submitting.
 */
package com.example.login.activity

import android.os.CountDownTimer
import android.widget.ImageView
import android.widget.Toast
import com.blankj.utilcode.util.RegexUtils
import com.example.common.core.BaseActivity
import com.example.common.view.ClearEditText
import com.example.login.R
import com.example.login.presenter.RegisterPresent
import com.example.login.view.RegisterView
import com.ruffian.library.widget.RTextView

class RegisterActivity : BaseActivity(), RegisterView {
    /**
     * Stays null until initListener creates it, so startcount and destoryData both check for null.
     */
    private var time: TimeCount? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_password_register
    }
    /**
     * 隐私政策
     */
    private val fragment: PrivacyPolicyFragment by lazy { PrivacyPolicyFragment.newInstance() }

    /**
     * Using it in a listener before initView has assigned it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var registerPresent: RegisterPresent
    override fun initView() {
        setDefaultStatusBar()
        registerPresent = RegisterPresent().apply {
            // Registers this activity as the RegisterView that the presenter reports to.
            attachView(this@RegisterActivity)
        }
        replaceFragment()
    }

    /**
     * 隐私政策
     */
    private fun replaceFragment() {
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.replace(R.id.frame_container, fragment)
        // Unlike commit, this does not throw if state was already saved, but the change can be
        // lost if the activity is restored.
        transaction.commitAllowingStateLoss()
    }

    override fun initListener() {
        super.initListener()
        // Runs 60000 ms in all with a tick every 1000 ms. The label shows whole seconds left, for
        // example 59500 ms gives 59.
        time = TimeCount(60000, 1000);
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<RTextView>(R.id.get_code).setOnClickListener {
            //点击发送验证码
            if (findViewById<ClearEditText>(R.id.et_input_phone).text.toString().isEmpty()) {
                Toast.makeText(this@RegisterActivity, "手机号码不能为空", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // The length and format check runs only here. The submit handler below checks just
            // that the number is not empty.
            if (!RegexUtils.isMobileSimple(
                    findViewById<ClearEditText>(R.id.et_input_phone).text.toString()
                )
            ) {
                Toast.makeText(this@RegisterActivity, "手机号码格式错误", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // The countdown is not started here. It starts only when the presenter calls
            // startcount.
            registerPresent.getcode(
                findViewById<ClearEditText>(R.id.et_input_phone).text.toString()
            )

        }
        // The checks run in this order, and the first failure shows a toast and stops the handler:
        // phone, code, password, password length, confirmation, match, and agreement checkbox.
        findViewById<RTextView>(R.id.rb_login_commit).setOnClickListener {
            if (findViewById<ClearEditText>(R.id.et_input_phone).text.toString().isEmpty()) {
                Toast.makeText(this@RegisterActivity, "手机号码不能为空", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (findViewById<ClearEditText>(R.id.et_input_code).text.toString().isEmpty()) {
                Toast.makeText(this@RegisterActivity, "验证码不能为空", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (findViewById<ClearEditText>(R.id.et_input_password).text.toString().isEmpty()) {
                Toast.makeText(this@RegisterActivity, "密码不能为空", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // Both bounds are inclusive: 6 and 20 characters pass, while 5 or 21 fail.
            if (findViewById<ClearEditText>(R.id.et_input_password).text.toString().length < 6 ||
                findViewById<ClearEditText>(R.id.et_input_password).text.toString().length > 20
            ) {
                Toast.makeText(this@RegisterActivity, "请设置6-20位的密码", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (findViewById<ClearEditText>(R.id.et_input_password_ag).text.toString()
                    .isEmpty()
            ) {
                Toast.makeText(this@RegisterActivity, "确认密码不能为空", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // This is an exact, case-sensitive string comparison.
            if (findViewById<ClearEditText>(R.id.et_input_password_ag).text.toString()
                    .equals(findViewById<ClearEditText>(R.id.et_input_password).text.toString()) == false
            ) {
                Toast.makeText(this@RegisterActivity, "两次密码不一致", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            //检查隐私政策
            if (!fragment.isChecked()) {
                Toast.makeText(this@RegisterActivity, "请同意服务协议和隐私政策", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // The confirmation field is sent as the password. The check above has already made it
            // equal to the password field.
            registerPresent.registaccount(
                findViewById<ClearEditText>(R.id.et_input_phone).text.toString(),
                findViewById<ClearEditText>(R.id.et_input_code).text.toString(),
                findViewById<ClearEditText>(R.id.et_input_password_ag).text.toString()
            )


        }
    }

    override fun destoryData() {
        // Cancelling stops pending ticks, so onTick and onFinish no longer touch the views once
        // the screen is torn down.
        if (time != null) {
            time!!.cancel()
        }
    }

    override fun startcount() {
        // Does nothing if initListener has not yet created the timer.
        time?.start()
    }

    override fun showLoding(msg: String?) {
        TODO("Not yet implemented")
    }

    override fun hideLoding() {
        TODO("Not yet implemented")
    }

    override fun showerr(err: String?) {
        TODO("Not yet implemented")
    }

    override fun showmsg(s: String) {
        Toast.makeText(this@RegisterActivity, s, Toast.LENGTH_SHORT).show()
    }

    /**
     * Only a first element of 0 opens CompleteActivity with the token and the phone field. For
     * example, [0] opens it, while [1] or an empty array routes to "/main/MainActivity".
     */
    override fun jumptocomplateinfo(isPerfect: IntArray, token: String) {
        if (isPerfect.isNotEmpty()) {
            if (isPerfect[0] == 0) {//未完成 跳转到完善信息
                CompleteActivity.open(
                    this@RegisterActivity,
                    token,
                    findViewById<ClearEditText>(R.id.et_input_phone).text.toString()
                )
            } else {
                //已完成个人信息  直接跳转到主页面
                intentByRouter("/main/MainActivity")
            }
        } else {
            //已完成个人信息  直接跳转到主页面
            intentByRouter("/main/MainActivity")
        }
    }

    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        /**
         * Every tick disables get_code and shows the remaining seconds. Cancelling before the end
         * leaves the button disabled.
         */
        override fun onTick(millisUntilFinished: Long) {
            findViewById<RTextView>(R.id.get_code).isClickable = false
            findViewById<RTextView>(R.id.get_code).text =
                (millisUntilFinished / 1000).toString() + " 秒后可重新发送"
        }

        /**
         * Restores the button's retry text and makes it clickable again, so a new code can be
         * requested.
         */
        override fun onFinish() {
            findViewById<RTextView>(R.id.get_code).text = "重新获取验证码"
            findViewById<RTextView>(R.id.get_code).isClickable = true

        }
    }
}
