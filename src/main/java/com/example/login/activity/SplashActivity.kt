/*
 * Decides where the app goes on launch. A stored FIRST_LOGIN of 0 shows a privacy-policy dialog;
 * otherwise the stored token picks either the main screen or the login screen, and the splash
 * finishes itself. In the dialog text, the two bracketed agreement titles are links that open
 * TextActivity, passing the title as the "title" extra. The dialog's reject button reports a
 * refused grant to MobSDK and closes the activity. The dialog is held in policyDialog so onDestroy
 * can dismiss it.
 */
package com.example.login.activity

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.blankj.utilcode.util.SPUtils
import com.example.common.MyApplication
import com.example.common.core.BaseActivity
import com.example.common.util.DialogUtils
import com.example.login.R
import com.mob.MobSDK

class SplashActivity : BaseActivity(){
    private var policyDialog: Dialog? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(R.style.AppTheme)
        initImmersionBar(R.color.transparent)
    }

    private fun showYinSiAndTipsPop() {
        policyDialog = DialogUtils.getinstence().initDialog(
            this,
            R.layout.dia_yinsi_fuwu,
            Gravity.CENTER
        )
        // The dialog layout must provide the content, tv_reject and tv_agree views, which are
        // looked up in the dialog's own view tree, not the activity's.
        val view=policyDialog!!.findViewById<TextView>(R.id.content)
        val textContent = SpannableStringBuilder()
        var infotitle ="请你务必审慎阅读、充分理解\"服务协议\"和\"隐私政策\"各条款。包括但不限于:为了向你提供即时通讯、内容分享等服务我们需要收集你的设备信息、操作日志等个人信息。你可以在\"设置\"中查看、变更、删除个人信息并管理你的授权。你可阅读《服务协议》和《隐私政策》了解详细信息。如你同意，请点击\"同意\"开始接受我们的服务。"
        textContent.append(infotitle)
        val clickServes=object :ClickableSpan(){
            override fun onClick(widget: View) {
                val intent = Intent()
                intent.putExtra("title", "服务协议")
                intent.setClass(this@SplashActivity, TextActivity::class.java)
                this@SplashActivity.startActivity(intent)
            }
        }
        val clickYinsi=object:ClickableSpan(){
            override fun onClick(widget: View) {
                val intent = Intent()
                intent.putExtra("title", "隐私政策")
                intent.setClass(this@SplashActivity, TextActivity::class.java)
                this@SplashActivity.startActivity(intent)
            }
        }

        val color = ForegroundColorSpan(Color.parseColor("#76C4FF"))
        // Each span runs from indexOf of the bracketed title to that index plus the title's
        // length, so it covers exactly that title; SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from
        // growing when text is inserted at either edge.
        textContent.setSpan(color,infotitle.indexOf("《服务协议》"),infotitle.indexOf("《服务协议》")+"《服务协议》".length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        textContent.setSpan(clickServes,infotitle.indexOf("《服务协议》"),infotitle.indexOf("《服务协议》")+"《服务协议》".length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        textContent.setSpan(clickYinsi,infotitle.indexOf("《隐私政策》"),infotitle.indexOf("《隐私政策》")+"《隐私政策》".length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        textContent.setSpan(color,infotitle.indexOf("《隐私政策》"),infotitle.indexOf("《隐私政策》")+"《隐私政策》".length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans, so the
        // links would be coloured but would not respond.
        view.movementMethod = LinkMovementMethod.getInstance();
        view.setText(textContent);
        if (policyDialog != null) {
            val tv_reject = policyDialog!!.findViewById<TextView>(R.id.tv_reject)
            tv_reject.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    MobSDK.submitPolicyGrantResult(false, null)
                    finish()
                }
            })
            val tv_agree = policyDialog!!.findViewById<TextView>(R.id.tv_agree)
            tv_agree.setOnClickListener(AgreeClickListener(policyDialog))
            policyDialog!!.setCanceledOnTouchOutside(false)
            // Showing a dialog on an activity that is already finishing can fail with a bad window
            // token, which is why isFinishing is checked; isShowing keeps it from being shown
            // twice.
            if (!isFinishing && !policyDialog!!.isShowing) {
                policyDialog!!.show()
            }
            // 让弹框在布局中显示的比手机屏幕小一点点
            val display = windowManager.defaultDisplay
            val lp = policyDialog!!.window!!
                .attributes
            // The width is the screen width minus the dp_50 dimension on each side; for a 1080 px
            // display and a 150 px dimension the dialog is 1080 - 300 = 780 px wide.
            lp.width = (display.width - (resources
                .getDimensionPixelSize(R.dimen.dp_50) * 2))
            policyDialog!!.window!!.attributes = lp
        }
    }
    override fun destoryData() {
    }

    override fun onPause() {
        super.onPause()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing here keeps the dialog's window from outliving the activity, which Android
        // would report as a leaked window.
        if (policyDialog != null) {
            policyDialog!!.dismiss()
            policyDialog = null
        }
    }
    override fun initView() {
        // 0 is also the default for a missing key, so a fresh install takes the policy branch.
        if (SPUtils.getInstance().getInt("FIRST_LOGIN", 0) == 0) {
            showYinSiAndTipsPop()
        }else{
            var  token=MyApplication.getoken()
            if(token!=null&&token.length>0){
                intentByRouter("/main/MainActivity")
            }else{
                val intent = Intent()
                intent.setClass(this, LoginActivity::class.java)
                startActivity(intent)
            }
            // Only the branches that leave the splash finish it; in the policy branch the activity
            // stays alive behind the dialog.
            this.finish()
        }
    }


}
