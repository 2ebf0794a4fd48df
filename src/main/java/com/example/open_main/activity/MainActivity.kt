/*
 * Runs the main tabbed screen: one container holds a home, exercise, exam and "my" fragment plus
 * two alternative fragments for the job tab, and only one is shown at a time. initView creates and
 * attaches the presenter, registers for EventBus, starts the presenter's requests and shows the
 * home fragment. A checked bottom RadioButton reaches onCheckedChanged, which calls showFragment;
 * EventBus events and push intents pick tabs by checking buttons, so they take the same path. The
 * hasClass flag, set from presenter callbacks and events, decides which job fragment appears.
 * Comma-separated scan results go to the presenter as join or login requests.
 */
package com.example.open_main.activity

import android.app.Activity
import android.content.Intent
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPUtils
import com.example.common.MyApplication
import com.example.common.core.BaseActivity
import com.example.common.util.DialogUtils
import com.example.common.util.DownloadUtils
import com.example.common.util.NetworkUtils
import com.example.common.util.SoundPlayer
import com.example.main.R
import com.example.open_main.adapter.UpdateAdapter
import com.example.open_main.bean.BookFourBean
import com.example.open_main.bean.MessagePushBean
import com.example.open_main.bean.MyClassInfoBean
import com.example.open_main.bean.UpdateBean
import com.example.open_main.fragment.BanWorkFragment
import com.example.open_main.fragment.ExamFragment
import com.example.open_main.fragment.ExerciseFragment
import com.example.open_main.fragment.HomeFragment
import com.example.open_main.fragment.MyClassFragment
import com.example.open_main.fragment.MyFragment
import com.example.open_main.presenter.MainPresent
import com.example.open_main.util.Event
import com.example.open_main.view.MainView
import com.google.gson.Gson
import com.google.zxing.integration.android.IntentIntegrator
import com.igexin.sdk.PushManager
import com.kongzue.dialog.v3.TipDialog
import com.liulishuo.okdownload.OkDownloadProvider
import com.mob.MobSDK

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/main/MainActivity")
class MainActivity : BaseActivity(), RadioGroup.OnCheckedChangeListener, MainView {

    /**
     * Assigned in initView; scan handling, event handlers and dialog callbacks all call it, so
     * using any of them before initView runs throws UninitializedPropertyAccessException.
     */
    lateinit var mainPresent: MainPresent

    private lateinit var mHomeFragment: HomeFragment
    private lateinit var mExerciseFragment: ExerciseFragment
    private lateinit var mJobFragment: MyClassFragment
    private lateinit var mExamFragment: ExamFragment
    private lateinit var mMyFragment: MyFragment
    private lateinit var banWorkFragment: BanWorkFragment
    /**
     * The fragment now visible. showFragment compares against it by identity and hides it before
     * showing the next one.
     */
    lateinit var currentFragment: Fragment
    private val layoutId = R.layout.activity_main
    override fun onResume() {
        super.onResume()
    }

    override fun getLayoutId(): Int = layoutId

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Returns null when the request code is not the scanner's, and that case falls through to
        // the else branch below.
        val scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
        if (scanResult != null) {
            // handle scan result
            if (!data?.getStringExtra("qrcode").isNullOrEmpty()) {
                // A non-empty "qrcode" extra wins over the parsed scan contents and is only shown
                // as a toast.
                Toast.makeText(this, data?.getStringExtra("qrcode"), Toast.LENGTH_LONG).show()
            } else if (scanResult.contents != null &&
                scanResult.contents.startsWith("syjy")
            ) {
                val text = scanResult.contents
                // For contents "syjy,join,A,B" the split gives type "join" and joinClass("A",
                // "B"). For "syjy,login,A,T" only the fourth field is used, so webLogin("T") is
                // called. Any other type is ignored.
                val list = text.split(",")
                val type = list[1]
                when (type) {
                    "join" -> {
                        mainPresent.joinClass(list[2], list[3])
                    }
                    "login" -> {
                        mainPresent.webLogin(list[3])
                    }
                }

            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
            when (resultCode) {
                Activity.RESULT_OK -> {
                    when (requestCode) {
                        IntentIntegrator.REQUEST_CODE -> {
                            Toast.makeText(this, data?.getStringExtra("qrcode"), Toast.LENGTH_LONG)
                                .show()

                        }
                    }
                }
            }
        }
    }

    private fun playdingdong() {
        SoundPlayer.getInstance().startPlaying(
            this,
            R.raw.dingdong, PlayDingdongCallback(this)
        )
    }




    override fun initView() {
        MobSDK.submitPolicyGrantResult(true, null);

        val dataBundle = intent?.extras
        // Missing extras or a missing key give an empty string, so nothing is written and any
        // previously saved token stays.
        val token = dataBundle?.getString("token") ?: ""
        if (token.isNotEmpty() && token.isNotEmpty()) {
            SPUtils.getInstance().put("token", token)
        }
        // The presenter must be attached before the requests below, because their results come
        // back through this activity's MainView methods.
        mainPresent = MainPresent()
        mainPresent.attachView(this)
        mainPresent.checkForupdata()

        //创建时开启EventBus的订阅
        EventBus.getDefault().register(this)

        mainPresent.getMyClassList()
        mainPresent.uploadPid()
        mainPresent.refreshToken()
        //注册个推
        PushManager.getInstance().initialize(this)
        setTranslateStatusBar()
        val vRadioGroup = findViewById<RadioGroup>(R.id.bottomMenu)
        //设置监听
        vRadioGroup.setOnCheckedChangeListener(this)
        // Each fragment is created once here and reused by showFragment, so a hidden tab keeps its
        // state when it is shown again.
        mHomeFragment = HomeFragment()
        mExerciseFragment = ExerciseFragment()
        mJobFragment = MyClassFragment()
        mExamFragment = ExamFragment()
        mMyFragment = MyFragment()
        banWorkFragment = BanWorkFragment()
        // Matches the transaction below that adds and shows the home fragment, so the first tab
        // switch hides the right fragment.
        currentFragment = mHomeFragment

        //添加碎片并展示
        supportFragmentManager.beginTransaction().add(R.id.container, mHomeFragment)
            .show(mHomeFragment).commit()
        // Handles a launch that started from a push, with the same logic onNewIntent uses for
        // later intents.
        setPush(intent)
        if (!NetworkUtils.isAvailable(this)) {
            Toast.makeText(this, "当前网络不可用！请切换网络后重试", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Only pushType 104 is acted on, and it selects the job tab; a missing extra gives -1 and
     * nothing happens. The check is cleared first so that checking job_btn is a real change even
     * when that button was already checked, and onCheckedChanged fires.
     */
    private fun setPush(intent: Intent) {
        val isPush = intent.getBooleanExtra("isPush", false)
        if (isPush) {
            val pushType = intent.getIntExtra("pushType", -1)
            if (pushType == 104) {

                val vRadioGroup = findViewById<RadioGroup>(R.id.bottomMenu)
                vRadioGroup.clearCheck()
                val vMyRadioBtn = findViewById<RadioButton>(R.id.job_btn)
                vMyRadioBtn.isChecked = true
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent, so later getIntent calls see this push rather than the
        // launch intent.
        setIntent(intent)
        setPush(intent!!)
    }

    override fun destoryData() {
    }

    override fun onBackPressed() {
        // Back closes every activity in the app instead of only this screen.
        ActivityUtils.finishAllActivities()
    }

    //切换UI
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabChangeEvent(event: Event.ChooseMainTab) {
        // Indexes 0 to 4 map to the home, exercise, job, exam and my buttons. Any other index is
        // ignored. Each branch clears the check before checking, as setPush does.
        when (event.index) {
            0 -> {
                val vRadioGroup = findViewById<RadioGroup>(R.id.bottomMenu)
                vRadioGroup.clearCheck()
                val vMyRadioBtn = findViewById<RadioButton>(R.id.home_btn)
                vMyRadioBtn.isChecked = true
            }
            1 -> {
                val vRadioGroup = findViewById<RadioGroup>(R.id.bottomMenu)
                vRadioGroup.clearCheck()
                val vMyRadioBtn = findViewById<RadioButton>(R.id.exercise_btn)
                vMyRadioBtn.isChecked = true
            }
            2 -> {
                val vRadioGroup = findViewById<RadioGroup>(R.id.bottomMenu)
                vRadioGroup.clearCheck()
                val vMyRadioBtn = findViewById<RadioButton>(R.id.job_btn)
                vMyRadioBtn.isChecked = true
            }
            3 -> {
                val vRadioGroup = findViewById<RadioGroup>(R.id.bottomMenu)
                vRadioGroup.clearCheck()
                val vMyRadioBtn = findViewById<RadioButton>(R.id.exam_btn)
                vMyRadioBtn.isChecked = true
            }
            4 -> {
                val vRadioGroup = findViewById<RadioGroup>(R.id.bottomMenu)
                vRadioGroup.clearCheck()
                val vMyRadioBtn = findViewById<RadioButton>(R.id.my_btn)
                vMyRadioBtn.isChecked = true
            }
        }
    }

    //切换UI
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: com.example.common.util.Event.JumpHomeWorkList) {
        val vRadioGroup = findViewById<RadioGroup>(R.id.bottomMenu)
        vRadioGroup.clearCheck()
        val vMyRadioBtn = findViewById<RadioButton>(R.id.job_btn)
        vMyRadioBtn.isChecked = true
    }

    //展示邀请加班班级
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: com.example.common.util.Event.ShowInviteClass) {
        // inviteBean is a JSON string. The first dialog callback sends status 2 and the second
        // sends 1, and a null classesId is sent as an empty string.
        val bean = Gson().fromJson<MessagePushBean>(event.inviteBean, MessagePushBean::class.java)
        DialogUtils.getinstence().showConfirmdia(
            this, bean.title, bean.context,
            {
                mainPresent.alowOrreject(bean.classesId ?: "", 2)
            },
            {
                mainPresent.alowOrreject(bean.classesId ?: "", 1)
            })
    }

    //刷新token
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: com.example.common.util.Event.RefreshToken) {
        mainPresent.refreshToken()
    }

    //展示添加我的班级页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: com.example.common.util.Event.ShowAddClassPage) {
        // Shows the add-class fragment directly without changing which bottom button is checked.
        // hasClass is reset, so a later tap on the job tab shows the same fragment.
        hasClass=false
        showFragment(mJobFragment)
        setDefaultStatusBar(R.color.white, true)
    }

    //刷新我的班级列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: com.example.common.util.Event.ShowClassPage) {
        // Also reached from jumptoClassPage, which posts this same event.
        mainPresent.refreshMyClassList()
    }

    //清除token并跳转登录页
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: com.example.common.util.Event.JumpToLogin) {
        Toast.makeText(this, event.msg, Toast.LENGTH_SHORT).show()
        // Clears the token in memory and in storage, then closes every activity except the newest
        // before routing to login.
        MyApplication.clearToken()
        SPUtils.getInstance().put("token", "")
        ActivityUtils.finishAllActivitiesExceptNewest()
        intentByRouter("/login/LoginActivity")
    }





    /**
     * Decides which fragment the job tab shows: banWorkFragment when true, mJobFragment when
     * false. It is written by showClassState, showClassStateAndReFresh and the ShowAddClassPage
     * event.
     */
    private var hasClass = false
    //监听底部点击
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        // Ids not listed here, including the -1 that clearCheck reports, leave the current
        // fragment in place.
        when (checkedId) {
            R.id.home_btn -> {
                showFragment(mHomeFragment)
            }
            R.id.exercise_btn -> {
                showFragment(mExerciseFragment)
            }
            R.id.job_btn -> {
                if (hasClass) {
                    showFragment(banWorkFragment)
                } else {
                    showFragment(mJobFragment)
                }
            }
            R.id.exam_btn -> {
                showFragment(mExamFragment)
            }
            R.id.my_btn -> {
                showFragment(mMyFragment)
            }
        }
    }

    /**
     * Showing the fragment that is already visible does nothing. Otherwise the current fragment is
     * hidden, and the target is added only the first time so it is never added to the container
     * twice. commitAllowingStateLoss lets event-driven switches run even after the activity state
     * has been saved, but such a switch is not restored.
     */
    private fun showFragment(fragment: Fragment) {
        if (currentFragment === fragment) {
            return
        }
        val transaction = supportFragmentManager.beginTransaction()
        transaction.hide(currentFragment)
        currentFragment = fragment
        if (!fragment.isAdded) {
            transaction.add(R.id.container, fragment).show(fragment).commitAllowingStateLoss()
        } else {
            transaction.show(fragment).commitAllowingStateLoss()
        }
    }

    override fun showbookfourlist(datums: BookFourBean.Data) {
    }

    override fun showerr(err: String?) {
    }

    override fun showClassState(data: MyClassInfoBean?) {
        // True when the response carries a non-null data object.
        hasClass = data!!.data != null

    }

    /**
     * 展示更新弹窗
     */
    override fun showUpdataDia(data: UpdateBean) {
        val selectdia = DialogUtils.getinstence().initDialog(
            this@MainActivity,
            R.layout.dia_updata, WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT, Gravity.CENTER
        )
        val btnUpdateNow = selectdia.findViewById<TextView>(R.id.btn_update_now)

        val msgList = selectdia.findViewById<RecyclerView>(R.id.updata_msg_list)
        msgList.layoutManager = LinearLayoutManager(this@MainActivity)
        val updateAdapter = UpdateAdapter(R.layout.dia_updata_text)
        // The description list is cast to MutableList because the adapter's data property takes
        // one.
        updateAdapter.data = data.data.descList as MutableList<String>
        msgList.adapter = updateAdapter

        selectdia.findViewById<ImageView>(R.id.close_btn).setOnClickListener(
            DialogCloseListener(
                selectdia
            )
        )
        btnUpdateNow.setOnClickListener {
            Toast.makeText(this@MainActivity, "正在下载新版本", Toast.LENGTH_LONG).show()
            // Built with the download provider's context, the URL and the app name. The instance
            // is not kept, and the dialog closes right after.
            DownloadUtils(
                OkDownloadProvider.context, data.data.downloadUrl,
                data.data.appName
            )
            selectdia.dismiss()
        }

        selectdia.show()
    }

    override fun showMsg(msg: String) {
        TipDialog.show(
            this, msg, TipDialog.TYPE.SUCCESS
        )
    }

    override fun jumptoClassPage() {
        // This activity receives the event itself, and its handler refreshes the class list.
        EventBus.getDefault()
            .post(com.example.common.util.Event.ShowClassPage())
    }

    override fun showClassStateAndReFresh(data: MyClassInfoBean) {

        // Checking job_btn may first trigger onCheckedChanged with the old hasClass value. The
        // explicit showFragment after hasClass is updated corrects that, and it also covers the
        // case where the button was already checked.
        findViewById<RadioButton>(R.id.job_btn).isChecked=true
        hasClass = data.data != null
        if (hasClass) {
            showFragment(banWorkFragment)
        } else {
            showFragment(mJobFragment)
        }
    }

    override fun showLoding(msg: String?) {
        TODO("Not yet implemented")
    }

    override fun hideLoding() {
        TODO("Not yet implemented")
    }


}
