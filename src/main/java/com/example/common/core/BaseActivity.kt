/*
 * Gives activities a fixed startup order: onCreate builds the loading dialog, injects ARouter
 * fields, sets a portrait layout and the status bar, then runs the subclass hooks initView,
 * initData and initListener in that order. The rest of the class is shared helpers: navigation by
 * class or ARouter path, title bar setup, hiding the keyboard, status bar styling and reading a
 * picture path from a camera or gallery result. The companion foregroundActivity is overwritten in
 * each onStart. lastClickTime lets dispatchTouchEvent drop quick repeated taps and is reset in
 * onDestroy. EventBus registration is opt-in, and onDestroy undoes it before calling destoryData.
 */
package com.example.common.core

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.alibaba.android.arouter.launcher.ARouter
import com.example.common.R
import com.example.common.util.ActivityUtil
import com.gyf.immersionbar.ImmersionBar

import org.greenrobot.eventbus.EventBus

/**
 *@Title： BaseActivity.kt
 *@Description： 处理了沉浸式状态栏的 Activity
 */
abstract class BaseActivity: AppCompatActivity() {

    /**
     * Read once in onCreate and handed to setContentView before initView runs, so views can be
     * looked up from initView on.
     */
    protected abstract fun getLayoutId(): Int
    /**
     * Called from onDestroy after super.onDestroy and after any EventBus unregistration, so no
     * events arrive during this cleanup.
     */
    protected abstract fun destoryData()
    protected abstract fun initView()
    /**
     * Runs after initView and before initListener.
     */
    protected open fun initData(){}
    protected open fun initListener(){}

    /**
     * Assigned in initLoad as the first step of onCreate, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mLoadDialog: Dialog

    /**
     * PHOTO and CAMERA are the request codes that getFilePath compares against.
     */
    companion object {
        //选择相册标识
        val PHOTO = 0
        //选择相机标识
        val CAMERA = 1
        /**
         * Set in every onStart, so it holds the BaseActivity that started most recently; reading
         * it before any start throws because it is lateinit.
         */
        lateinit var foregroundActivity: BaseActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built first so that every later hook can show or dismiss mLoadDialog.
        initLoad()
        // Injected before setContentView and the init hooks, so @Autowired fields are already
        // filled when initView reads them.
        ARouter.getInstance().inject(this)
        setContentView(getLayoutId())
        setStatusBar()
        initView()
        initData()
        initListener()
    }

    /**
     * 禁止横屏
     * @param layoutResID Layout resource ID
     */
    override fun setContentView(layoutResID: Int) {
        // Applies to every layout set through this method, so any subclass that calls
        // setContentView is locked to portrait.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.setContentView(layoutResID)
    }

    protected open fun setStatusBar() {
        initImmersionBar(R.color.white)
    }

    /**
     * 初始化沉浸式
     */
    protected open fun initImmersionBar(colorResId: Int) {
        val immersionBar = getImmersionBar()
        // A colorResId of 0 keeps the current bar color, but init still applies the other bar
        // settings.
        if (colorResId != 0 && immersionBar != null) {
            immersionBar.statusBarColor(colorResId)
        }
        immersionBar?.init()
    }

    /**
     * native way setting statusbar dark icon
     * @param activity
     * @param dark
     */
    open fun setAndroidNativeLightStatusBar(activity: AppCompatActivity, dark: Boolean) {
        val window = activity.window
        val decorView = window.decorView
        // The assignment replaces all earlier visibility flags; true adds the light-status-bar
        // flag for dark icons, false drops it, and both keep the layout drawn behind the status
        // bar.
        if (dark) {
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
    }

    fun intent(mActivity: Class<*>) {
        startActivity(Intent(this,mActivity))
    }

    fun intentByRouter(path: String) {
        ARouter.getInstance().build(path).navigation(this)
    }

    fun intent(mActivity: Class<*>, bundle: Bundle) {
        val intent = Intent(this@BaseActivity, mActivity)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    fun intentByRouter(path: String, bundle: Bundle) {
        ARouter.getInstance().build(path).with(bundle).navigation(this)
    }

    /**
     * 初始化加载
     */
    private fun initLoad() {
        mLoadDialog = ProgressDialog(this)
        mLoadDialog.setCanceledOnTouchOutside(false)
        // Back while the dialog is showing first runs the cancelLoadDialog hook and then cancels
        // the dialog; returning false leaves the dialog's own key handling in place.
        mLoadDialog.setOnKeyListener { _, keyCode, _ ->
            if (mLoadDialog.isShowing) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    cancelLoadDialog()
                    mLoadDialog.cancel()
                }
            }
            false
        }
    }

    /**
     * Time in milliseconds of the last ACTION_DOWN seen by dispatchTouchEvent; 0 means no tap has
     * happened yet.
     */
    var lastClickTime: Long = 0

    /**
     * Default action for the left title button set up by the longer initTitle; override it to
     * change what that button does.
     */
    protected open fun onClickTitleLeft(v: View?) {
        ActivityUtil.closeKeyboard(this)
        finish()
    }


    /**
     * Optional; onDestroy unregisters only when isRegistered is true, so activities that never
     * call this are not affected.
     */
    protected fun registerEventBus() {
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        destoryData()
        lastClickTime = 0
    }

    /**
     * The layout must contain tilt_left_img and tilt_tv, otherwise the null lookups throw when
     * used.
     */
    protected open fun initTitle(strContent: String) {
        val mLeftImageView =  findViewById<ImageView>(R.id.tilt_left_img)
        val mTextView =  findViewById<TextView>(R.id.tilt_tv)
        // This overload closes the keyboard and finishes directly, without going through
        // onClickTitleLeft.
        mLeftImageView.setOnClickListener{
            closeKeyboard(this@BaseActivity)
            this@BaseActivity.finish()
        }

        if (strContent.isEmpty()) {
            mTextView.text = ""
        } else {
            mTextView.text = strContent
        }
    }

    /**
     * The context is cast to Activity, so any other context throws ClassCastException; if no view
     * has focus, nothing is hidden.
     */
    open fun closeKeyboard(context: Context) {
        val mImm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val view = (context as Activity).currentFocus
        if (view != null) {
            val windowToken = view.applicationWindowToken
            if (windowToken != null) {
                mImm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
    }

    /**
     * No-op hook that the loading dialog calls when Back is pressed; override it to stop the work
     * behind the dialog.
     */
    open fun cancelLoadDialog() {
    }

    override fun onStart() {
        super.onStart()
        foregroundActivity = this
    }

    /**
     * 获取跳转intent路径
     *
     * @param fileName    当前页面传过来文件路径
     * @param requestCode
     * @param data
     * @return
     */
    fun getFilePath(fileName: String?, requestCode: Int, data: Intent?): String? {
        // CAMERA returns the caller's own fileName as is; PHOTO reads the DATA column of the first
        // row for the returned uri and throws if data is null; any other code returns null, for
        // example requestCode 5 gives null.
        if (requestCode == CAMERA) {
            return fileName
        } else if (requestCode == PHOTO) {
            val uri = data!!.data
            val proj = arrayOf(MediaStore.Images.Media.DATA)
            // managedQuery ties the cursor to this activity's lifecycle.
            val cursor = managedQuery(uri, proj, null, null, null)
            val columnIndex = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            cursor.moveToFirst()
            val path = cursor.getString(columnIndex)
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                cursor.close()
            }
            return path
        }
        return null
    }

    protected fun changeStatusBarColor(color: Int, blackTextColor: Boolean) {
        // Works from Lollipop on; the color is applied only when the matching Helper call, the
        // dark mode call for light text or the light mode call for dark text, returns nonzero.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (!blackTextColor) {
                if (Helper.statusBarDarkMode(this) != 0) {
                    window.statusBarColor = AppUtil.INSTANCE.getColor(color)
                }
            } else {
                if (blackTextColor && Helper.statusBarLightMode(this) != 0) {
                    window.statusBarColor = AppUtil.INSTANCE.getColor(color)
                }
            }
        }
    }

    /**
     * The left background changes only when resId_Left is nonzero. The click goes to
     * onClickTitleLeft, so subclasses can override it.
     */
    protected open fun initTitle(resId_Left: Int, strContent: String, strRight: String, resId_Right: Int, strRightColor: Int, bkgRight: Int, isShowImgStrLef: Boolean) {
        val mLeftImageView =  findViewById<ImageView>(R.id.tilt_left_img)
        val mTextView =  findViewById<TextView>(R.id.tilt_tv)
        if (resId_Left != 0) {
            mLeftImageView.setBackgroundResource(resId_Left)
        }

        mLeftImageView.setOnClickListener{
            onClickTitleLeft(it)
        }

        if (strContent.isEmpty()) {
            mTextView.text = ""
        } else {
            mTextView.text = strContent
        }
    }

    protected open fun initTitle(strContent: String?, strRight: String?, resId_Right: Int) {
        // Null arguments throw through !!; passing 0 keeps the left icon's background from the
        // layout.
        initTitle(0, strContent!!, strRight!!, resId_Right, -1, -1, false)
    }

    /**
     * 默认的状态栏
     *
     * @param color
     * @param barDarkFont
     */
    fun setDefaultStatusBar(color:Int = R.color.white,barDarkFont:Boolean = true){
        // The defaults give a white bar with dark text; fitsSystemWindows(true) keeps content
        // below the status bar.
        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarColor(color)
        immersionBar.statusBarDarkFont(barDarkFont)
        immersionBar.fitsSystemWindows(true)
        immersionBar.init()
        immersionBar.init()
    }

    /**
     * 透明的状态栏
     *
     * @param barDarkFont
     */
    fun setTranslateStatusBar(barDarkFont:Boolean = true){
        // fitsSystemWindows(false) lets content draw under the transparent bar.
        val immersionBar = ImmersionBar.with(this)
        immersionBar.transparentStatusBar()
        immersionBar.statusBarDarkFont(barDarkFont)
        immersionBar.fitsSystemWindows(false)
        immersionBar.init()
        immersionBar.init()
    }


    /**
     * 短时间内多次点击按钮的拦截
     * @param ev
     * @return
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // A consumed ACTION_DOWN never reaches a view, so the whole tap is dropped.
        if (ev != null && ev.action == MotionEvent.ACTION_DOWN && isFastClick()) {
            return true
        }
        return super.dispatchTouchEvent(ev)
    }
    private fun isFastClick(): Boolean {
        // lastClickTime is updated even on blocked taps: downs at 1000, 1300 and 1600 ms each
        // differ by 300, which is under 500, so the second and third taps are dropped; the first
        // tap compares against 0 and passes.
        val currentTime = System.currentTimeMillis()
        val flag = currentTime - lastClickTime < 500
        lastClickTime = currentTime
        return flag
    }
}
