package com.example.open_main.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.blankj.utilcode.util.SPUtils
import com.bumptech.glide.Glide
import com.example.common.core.BaseFragment
import com.example.common.util.Event
import com.example.common.util.NoDoubleClickListener
import com.example.main.R
import com.example.open_main.activity.CustomCaptureActivity
import com.example.open_main.activity.CustomerServiceAgentActivity
import com.example.open_main.activity.ErrorProblemActivity
import com.example.open_main.activity.HomeWorkRecordActivity
import com.example.open_main.activity.IdentityActivity
import com.example.open_main.activity.MessageHomePageActivity
import com.example.open_main.activity.MessageOfSystemActivity
import com.example.open_main.activity.NewBiesCourseActivity
import com.example.open_main.activity.PayForVipActivity
import com.example.open_main.activity.RecordOfConsumeActivity
import com.example.open_main.activity.SettingsActivity
import com.example.open_main.activity.TestWelcomeActivity
import com.example.open_main.activity.VideoMainActivity
import com.example.open_main.bean.BaseUserInfoBean
import com.example.open_main.bean.NotReadTagBean
import com.example.open_main.presenter.MyPresent
import com.example.open_main.view.MyView
import com.gcssloop.widget.RCImageView
import com.google.zxing.integration.android.IntentIntegrator
import com.ruffian.library.widget.RTextView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Profile screen: shows user info from MyPresent, the membership badge and the unread badge, and
 * opens other screens on tap. It registers itself on EventBus in initView.
 */
class MyFragment : BaseFragment(), MyView, View.OnClickListener {
    private lateinit var myPresent: MyPresent
    private val pageName: String = "我的Fragment"
    override fun getPageName(): String {
        return pageName
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_my
    }

    /**
     * parseActivityResult returns null for request codes it does not own, so only those results go
     * to super. A non-empty "qrcode" extra is shown in place of result.contents.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
        if (result != null) {
            //处理扫描结果（在界面上显示）
            if (data?.getStringExtra("qrcode").isNullOrEmpty()) {
                if (result.contents != null) {
                }
            } else {
                // toString() would turn a null extra into "null", but this branch runs only when
                // the extra is non-empty.
                Toast.makeText(activity, data?.getStringExtra("qrcode").toString(), Toast.LENGTH_LONG)
                        .show()
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
            // 未扫码数据
            if (resultCode == Activity.RESULT_OK && requestCode == IntentIntegrator.REQUEST_CODE) {
                Toast.makeText(activity, data?.getStringExtra("qrcode"), Toast.LENGTH_LONG)
                        .show()
            }
        }

    }

    /**
     * MAIN mode delivers these handlers on the main thread whatever thread posted the event, so
     * they may touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event.RefreshUserInfo) {
        myPresent.getuserinfo()
        myPresent.getNotReadTag()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event.RefreshMessageList) {
        myPresent.getNotReadTag()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event.ReFreshHomeWork) {
        myPresent.getNotReadTag()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event.RefreshToken) {
        myPresent.refreshToken()
        myPresent.getNotReadTag()
    }

    /**
     * myPresent is lateinit and every handler reads it. It is assigned right after register, and
     * MAIN-mode events posted from other threads are queued behind this call.
     */
    override fun initView(view: View) {
        EventBus.getDefault().register(this)
        myPresent = MyPresent()
        myPresent.attachView(this)
        myPresent.getuserinfo()
        myPresent.getNotReadTag()
        requireView().findViewById<RCImageView>(R.id.iv_my_avatar).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("title", "个人信息")
            intentByRouter("/login/UserInfoActivity", bundle)
        }
        // showuserInfo applies the same IS_OVERDUE rule again when user info arrives, so the value
        // stored at that point decides the final visibility.
        if (SPUtils.getInstance().getString("IS_OVERDUE", "") == "1001") {
            requireView().findViewById<TextView>(R.id.test_btn).visibility=View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.test_btn).visibility=View.GONE
        }


    }

    override fun initListener() {
        requireView().findViewById<RelativeLayout>(R.id.homework_record_layout).setOnClickListener {
            activity?.let {
                it.startActivity(Intent().setClass(it, HomeWorkRecordActivity::class.java))
            }
        }
        requireView().findViewById<RelativeLayout>(R.id.wrong_question).setOnClickListener {
            activity?.let {
                it.startActivity(Intent().setClass(it, ErrorProblemActivity::class.java))
            }
        }
        requireView().findViewById<TextView>(R.id.join_now).setOnClickListener {
            activity?.let {
                it.startActivity(Intent().setClass(it, PayForVipActivity::class.java))
            }
        }
        requireView().findViewById<TextView>(R.id.tv_vip).setOnClickListener {
            activity?.let {
                it.startActivity(Intent().setClass(it, PayForVipActivity::class.java))
            }
        }
        requireView().findViewById<RTextView>(R.id.open_now).setOnClickListener {
            activity?.let {
                it.startActivity(Intent().setClass(it, PayForVipActivity::class.java))
            }
        }
        requireView().findViewById<TextView>(R.id.test_btn).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                startActivity(Intent().setClass(activity as Context, TestWelcomeActivity::class.java))
            }
        })
        // These views share onClick, which dispatches by view id. An id added here without a
        // branch there does nothing.
        requireView().findViewById<RelativeLayout>(R.id.notice_layout).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_scan).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.discount).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.test).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.book).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.identity).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_more_privilege).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.tv_newbies).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_record_of_consume).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.tv_message).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.tv_settings).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.tv_customer_service).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.tv_video).setOnClickListener(this)


    }

    /**
     * Avatar, name and student number come from the bean. The badge and the button label come from
     * IS_OVERDUE in SPUtils, not from the bean.
     */
    override fun showuserInfo(baseUserInfoBean: BaseUserInfoBean) {
        val data = baseUserInfoBean.data
        Glide.with(this)
                .load(data.avatar)
                .into(requireView().findViewById<RCImageView>(R.id.iv_my_avatar))
        requireView().findViewById<TextView>(R.id.tv_my_name).text = data.realname

        requireView().findViewById<RTextView>(R.id.student_id).text = "学号：" + data.studentNo

        if (SPUtils.getInstance().getString("IS_OVERDUE", "") == "1001") {
            requireView().findViewById<TextView>(R.id.test_btn).visibility=View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.test_btn).visibility=View.GONE
        }
       
        // "1002" and "1004" show the renew label with different badges. "1001", "1003" and "1005"
        // show the normal badge with the open label. Any other value, including empty, leaves both
        // views as they were.
        when (SPUtils.getInstance().getString("IS_OVERDUE", "")) {
            "1001" -> {
                requireView().findViewById<ImageView>(R.id.vip_state).setImageResource(R.mipmap.normal)
                requireView().findViewById<RTextView>(R.id.open_now).text = "开通会员"
            }
            "1002" -> {
                requireView().findViewById<ImageView>(R.id.vip_state).setImageResource(R.mipmap.test_vip_ico)
                requireView().findViewById<RTextView>(R.id.open_now).text = "立即续费"
            }
            "1003" -> {
                requireView().findViewById<ImageView>(R.id.vip_state).setImageResource(R.mipmap.normal)
                requireView().findViewById<RTextView>(R.id.open_now).text = "开通会员"
            }
            "1004" -> {
                requireView().findViewById<ImageView>(R.id.vip_state).setImageResource(R.mipmap.vip)
                requireView().findViewById<RTextView>(R.id.open_now).text = "立即续费"
            }
            "1005" -> {
                requireView().findViewById<ImageView>(R.id.vip_state).setImageResource(R.mipmap.normal)
                requireView().findViewById<RTextView>(R.id.open_now).text = "开通会员"
            }
        }

    }

    override fun showLoding(msg: String) {

    }

    override fun hideLoding() {

    }

    override fun showerr(err: String) {

    }

    /**
     * Reloads user info, passing 1, after the toast.
     */
    override fun openTestvipSuccess(msg: String) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
        myPresent.getuserinfo(1)
    }

    override fun hideRightView() {
        requireView().findViewById<TextView>(R.id.test_btn).visibility = View.GONE
    }

    /**
     * Only isNoRead == 1 hides the dot. 0, 2 or any other value shows it.
     */
    override fun showNotReadTag(data: NotReadTagBean.Data) {
        if (data.isNoRead != 1) {
            requireView().findViewById<ImageView>(R.id.not_read_img).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ImageView>(R.id.not_read_img).visibility = View.GONE

        }
    }


    /**
     * context!! throws if a click arrives after the fragment is detached.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_scan -> {
                // Built on the activity, so the scan is started for the activity's result. This
                // fragment's onActivityResult runs only if the activity passes the result on.
                val intentIntegrator = IntentIntegrator(activity)
                // 设置自定义的activity是CustomCaptureActivity
                intentIntegrator.captureActivity = CustomCaptureActivity::class.java
                // 设置扫描的类型为二维码
                intentIntegrator.setDesiredBarcodeFormats("QR_CODE")
                // 设置提示信息
                intentIntegrator.setPrompt("")
                // 0表示后置摄像，1表示前置摄像
                intentIntegrator.setCameraId(0)
                // 关闭提示音
                intentIntegrator.setBeepEnabled(false)
                // 设置识别成功以后保存条码图片
                intentIntegrator.setBarcodeImageEnabled(true)
                // 开始扫描
                intentIntegrator.initiateScan()
            }
            // The four privilege entries all open IdentityActivity and differ only in the "imgRes"
            // drawable they pass.
            R.id.discount -> {
                context!!.startActivity(Intent().apply {
                    putExtra("imgRes", R.mipmap.discount_bg)
                    setClass(context!!, IdentityActivity::class.java)
                })
            }
            R.id.test -> {
                context!!.startActivity(Intent().apply {
                    putExtra("imgRes", R.mipmap.test_bg)
                    setClass(context!!, IdentityActivity::class.java)
                })
            }
            R.id.book -> {
                context!!.startActivity(Intent().apply {
                    putExtra("imgRes", R.mipmap.book_bg)
                    setClass(context!!, IdentityActivity::class.java)
                })
            }
            R.id.identity -> {
                context!!.startActivity(Intent().apply {
                    putExtra("imgRes", R.mipmap.identity_privilege)
                    setClass(context!!, IdentityActivity::class.java)
                })
            }
            R.id.tv_more_privilege -> {

                context!!.run {
                    startActivity(Intent().setClass(this, PayForVipActivity::class.java))
                }
            }
            R.id.tv_newbies -> {
                context!!.run {
                    startActivity(Intent().setClass(this, NewBiesCourseActivity::class.java))
                }
            }
            R.id.tv_record_of_consume -> {
                context!!.run {
                    startActivity(Intent().setClass(this, RecordOfConsumeActivity::class.java))
                }
            }

            // The "id" extra holds a label string, not a numeric id.
            R.id.notice_layout -> {
                context!!.startActivity(Intent().apply {
                    putExtra("id", "通知")
                    setClass(context!!, MessageHomePageActivity::class.java)
                })
            }
            R.id.tv_message -> {
                context!!.run {
                    startActivity(Intent().setClass(context!!, MessageOfSystemActivity::class.java))
                }
            }
            R.id.tv_settings -> {
                context!!.run {
                    startActivity(Intent().setClass(context!!, SettingsActivity::class.java))
                }
            }
            R.id.tv_customer_service -> {
                context!!.run {
                    startActivity(Intent().setClass(context!!, CustomerServiceAgentActivity::class.java))
                }
            }
            R.id.tv_video -> {
                context!!.run {
                    startActivity(Intent().setClass(context!!, VideoMainActivity::class.java))
                }
            }

        }
    }

}
