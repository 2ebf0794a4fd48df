/*
 * Fragment base class: onCreateView calls the setStatusBar hook, inflates getLayoutId without
 * attaching it, injects ARouter fields and logs how long inflation took. onViewCreated then runs
 * initView with the inflated view and then initListener. The navigation helpers use the fragment's
 * context the same way BaseActivity's do.
 */
package com.example.common.core

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.launcher.ARouter
import com.example.common.MyApplication
import com.example.common.util.LogUtils
import com.google.gson.Gson

/**
 *@Title： BaseFragment.kt
 */
abstract class BaseFragment : Fragment() {

    var mGson: Gson = Gson()

    open fun getPageName(): String = ""

    /**
     * Read from MyApplication.share when the fragment is constructed, so that value must already
     * be set.
     */
    var mShare: SharedPreferences = MyApplication.share

    protected abstract fun getLayoutId(): Int

    protected abstract fun initView(v: View)

    protected open fun initData() {}

    protected open fun initListener() {}

    /**
     * android6.0以后可以对状态栏文字颜色和图标进行修改
     * @param dark 是否把状态栏字体及图标颜色设置为深色
     */
    open fun setAndroidNativeLightStatusBar(activity: Fragment, dark: Boolean) {
        // Uses the window of the given fragment's host; the !! throws if that fragment is not
        // attached.
        val window = activity.activity!!.window
        val decorView = window.decorView
        if (dark) {
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
    }

    protected open fun setStatusBar() {
    }

    /**
     * 初始化沉浸式
     */
    protected open fun initImmersionBar(colorResId: Int) {
        // A colorResId of 0 skips the color change, but init still runs.
        val immersionBar = getImmersionBar()
        if (colorResId != 0 && immersionBar != null) {
            immersionBar.statusBarColor(colorResId)
        }
        immersionBar?.init()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Runs before inflation; by default it does nothing.
        setStatusBar()
        val start = System.currentTimeMillis()
        // attachToRoot is false because the fragment manager adds the returned view itself.
        val view = inflater.inflate(getLayoutId(), container, false)
        // Injected before onViewCreated, so @Autowired fields are ready when initView runs.
        ARouter.getInstance().inject(this)
        LogUtils.e(toString() + "页面加载使用：" + (System.currentTimeMillis() - start))
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        initListener()
    }

    fun intent(mActivity: Class<*>) {
        startActivity(Intent(context, mActivity))
    }

    fun intentByRouter(path: String) {
        ARouter.getInstance().build(path).navigation(context)
    }

    fun intent(mActivity: Class<*>, bundle: Bundle) {
        val intent = Intent(context, mActivity)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    fun intentByRouter(path: String, bundle: Bundle) {
        ARouter.getInstance().build(path).with(bundle).navigation(context)
    }

}
