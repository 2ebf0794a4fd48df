/*
 * Lets the user join a class by class number and teacher phone number, with a leave-first step
 * when the user already has a class. The click handler on `ban` requires both fields to be
 * non-empty. It then either calls `joinClass` on the presenter directly, or, when `hasClass` is
 * set, shows a confirm dialog whose second listener calls `exitClass` with the same two values.
 * The presenter reports back through the `JoinClassView` callbacks, which post EventBus events to
 * other screens.
 */
package com.example.open_main.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.example.common.core.BaseActivity
import com.example.common.util.DialogUtils
import com.example.common.util.Event
import com.example.common.view.ClearEditText
import com.example.main.R
import com.example.open_main.presenter.JoinClassPresent
import com.example.open_main.view.JoinClassView

import org.greenrobot.eventbus.EventBus

class JoinClassActivity : BaseActivity(), JoinClassView {
    private lateinit var joinClassPresent: JoinClassPresent
    /**
     * Read from the launching intent and reset by `exitClassSuccess`; it decides whether tapping
     * `ban` joins directly or shows the leave-first dialog.
     */
    private var hasClass = false
    override fun initView() {
        findViewById<TextView>(R.id.titile).text = intent.getStringExtra("title")
        joinClassPresent = JoinClassPresent()
        // The click handler on `ban` uses `joinClassPresent`, so the presenter must be created and
        // attached here before any tap; an uninitialised lateinit would throw.
        joinClassPresent.attachView(this)
    }

    override fun showMsg(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    override fun jumptoClassPage() {
        // The event is posted before `finish()` so subscribers can switch to the class page while
        // this screen closes.
        EventBus.getDefault().post(Event.ShowClassPage())
        finish()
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

    override fun destoryData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_join_class
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultStatusBar()
        // A missing extra gives false, so the screen takes the direct join path.
        hasClass = intent.getBooleanExtra("hasClass",false)
    }

    override fun initListener() {
        super.initListener()
        findViewById<ImageView>(R.id.back_btn).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.ban).setOnClickListener {
            // `isNullOrEmpty` rejects only empty text, so input made of spaces passes this check
            // and the next one.
            if (findViewById<ClearEditText>(R.id.class_id).text.isNullOrEmpty()){
                Toast.makeText(this, "请输入班级号码", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            if (findViewById<ClearEditText>(R.id.teacher_phone_code).text.isNullOrEmpty()){
                Toast.makeText(this, "请输入老师手机号码", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            if (!hasClass) {
                joinClassPresent.joinClass(
                    findViewById<ClearEditText>(R.id.class_id).text.toString(),
                    findViewById<ClearEditText>(R.id.teacher_phone_code).text.toString()
                )
            } else {
                // The first listener passed is empty; only the second one triggers `exitClass`,
                // reading the fields again at the moment it is clicked.
                DialogUtils.getinstence().showConfirmdia(
                    this, "加入班级", "你已有班级，需退出原先的班级，是否退出原班级", "是", "否",
                    { }, View.OnClickListener {
                        joinClassPresent.exitClass(
                            findViewById<ClearEditText>(R.id.class_id).text.toString(),
                            findViewById<ClearEditText>(R.id.teacher_phone_code).text.toString()
                        )
                    }
                )

            }
        }
    }

    /**
     * Clearing `hasClass` without finishing keeps the screen open, so the next tap on `ban` calls
     * `joinClass` without the dialog.
     */
    override fun exitClassSuccess() {
        EventBus.getDefault().post(Event.ShowAddClassPage())
        EventBus.getDefault().post(Event.ExitClassRefresh(""))
        hasClass = false
    }

}
