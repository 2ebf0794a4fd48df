/*
 * Lets the user bind a new phone number. It checks that the phone and SMS code fields are filled,
 * then hands them to BindNewPhonePresent, which is attached to this activity as its
 * BindNewPhoneView. Requesting a code goes through the presenter's getcode. The view callbacks
 * startcount, showmsg and jumptonext start the 60-second resend countdown, show toasts and move on
 * to ChangePhoneActivity. The timer field is set only in initView, so startcount does nothing
 * before that.
 */
package com.example.login.activity

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.Toast

import com.example.common.core.BaseActivity
import com.example.common.util.Event
import com.example.login.R
import com.example.login.presenter.BindNewPhonePresent
import com.example.login.view.BindNewPhoneView

import kotlinx.android.synthetic.main.activity_bind_new_phone.*

import org.greenrobot.eventbus.EventBus

class BindNewPhoneActivity : BaseActivity(),BindNewPhoneView {
    private lateinit var bindNewPhonePresent: BindNewPhonePresent
    /** 倒计时器 */
    private var time: TimeCount? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_bind_new_phone
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultStatusBar()
        // The presenter is created and attached here, and every click handler below uses it.
        bindNewPhonePresent = BindNewPhonePresent()
        bindNewPhonePresent.attachView(this)
    }

    override fun destoryData() {
    }

    override fun initListener() {
        // Both fields must be non-empty before submitting. Only emptiness is checked, not format,
        // and the first empty field stops the click with a toast.
        next_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (et_input_phone.text.toString().length == 0) {
                    Toast.makeText(this@BindNewPhoneActivity, "手机号码不能为空", Toast.LENGTH_SHORT)
                        .show()
                    return
                }
                if (et_input_password.text.toString().length == 0) {
                    Toast.makeText(this@BindNewPhoneActivity, "短信验证码不能为空", Toast.LENGTH_SHORT).show()
                    return
                }
                bindNewPhonePresent.updataphone(et_input_phone.text.toString(),et_input_password.text.toString())

            }

        })
        // This view acts as the send-code button. It needs only the phone number, and the
        // countdown makes it unclickable while running.
        password_open_eye.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
             if(et_input_phone.text.toString().length==0){
                 Toast.makeText(this@BindNewPhoneActivity, "手机号码不能为空", Toast.LENGTH_SHORT)
                     .show()
                 return
             }
              bindNewPhonePresent.getcode(et_input_phone.text.toString())
            }

        })
        back_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
              finish()
            }

        })
    }

    override fun initView() {
        time = TimeCount(60000, 1000)
        titile.text="绑定新手机"
    }

    override fun showLoding(msg: String?) {
    }

    override fun hideLoding() {
    }

    override fun showerr(err: String?) {
    }

    override fun startcount() {
        time?.start()
    }

    override fun showmsg(s: String) {
        Toast.makeText(this@BindNewPhoneActivity, s, Toast.LENGTH_SHORT).show()
    }

    override fun jumptonext() {
        // The refresh event is posted before navigating. With CLEAR_TOP, an existing
        // ChangePhoneActivity in the back stack is brought forward with everything above it
        // removed, and the new number travels in the phone extra.
        EventBus.getDefault().post(Event.RefreshUserInfo())
        var intent= Intent()
        intent.putExtra("phone",et_input_phone.text.toString())
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP );
        intent.setClass(this@BindNewPhoneActivity,ChangePhoneActivity::class.java)
        startActivity(intent)
    }

    /**
     * Drives the resend countdown on the send-code view. For example, with 60000 ms and 1000 ms
     * steps, a tick at 42000 ms left shows 42 seconds. On finish the view becomes clickable again.
     */
    public inner class TimeCount : CountDownTimer {

        constructor(millisInFuture: Long, countDownInterval: Long) : super(
            millisInFuture,
            countDownInterval
        ) {
        }

        override fun onTick(millisUntilFinished: Long) {
            password_open_eye.setClickable(false)//设置不可点击
            password_open_eye.setText(
                "" + millisUntilFinished / 1000 + " 秒后可重新发送"
            )              //设置倒计时时间
        }

        override fun onFinish() {
            password_open_eye.setText("重新获取验证码")

            password_open_eye.setClickable(true)//倒计时完成重新设置可点击

        }
    }
}
