/*
 * Shows the account settings screen and routes each row tap to another screen, a picker, a dialog
 * or a presenter request. initData creates the SetttingPresent, attaches this activity as its
 * SettingView and asks for the current engine and user info. The results come back through
 * showCurrentEngine and showuserInfo, which fill the labels and currentSelectEngine. Click
 * handlers use setttingPresent, so initData must run before any tap reaches onClick or the
 * lateinit access throws. Update checks and logout follow the same pattern: the request goes
 * through the presenter, and the activity reacts in showUpdataDia, showerr or logout.
 */
package com.example.open_main.activity

import android.content.Intent
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPUtils
import com.example.common.MyApplication
import com.example.common.core.BaseActivity
import com.example.common.util.CacheUtil
import com.example.common.util.DialogUtils
import com.example.common.util.DownloadUtils
import com.example.main.R
import com.example.open_main.adapter.UpdateAdapter
import com.example.open_main.bean.BaseUserInfoBean
import com.example.open_main.bean.CurrentEngineBean
import com.example.open_main.bean.UpdateBean
import com.example.open_main.presenter.SetttingPresent
import com.example.open_main.view.SettingView
import com.kongzue.dialog.interfaces.OnDismissListener
import com.kongzue.dialog.v3.WaitDialog
import com.liulishuo.okdownload.OkDownloadProvider
import com.permissionx.guolindev.PermissionX
import com.permissionx.guolindev.callback.RequestCallback

import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_settings.*

class SettingsActivity : BaseActivity(), View.OnClickListener, SettingView  {

    private val layoutId = R.layout.activity_settings
    private lateinit var setttingPresent: SetttingPresent

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initView() {
        setDefaultStatusBar()
        ll_change_phone.setOnClickListener(this)
        ll_change_password.setOnClickListener(this)
        ll_set_engine.setOnClickListener(this)
        ll_clear_cache.setOnClickListener(this)
        ll_feedback.setOnClickListener(this)
        ll_focus_us.setOnClickListener(this)
        ll_about_us.setOnClickListener(this)
        ll_update_version.setOnClickListener(this)
        tv_log_out.setOnClickListener(this)
        student_phone_code.setOnClickListener(this)
        // The version label comes from the installed package's version name, not from the server.
        current_version.text = AppUtils.getAppVersionName()

        // The cache size is computed once here, so it only changes on screen when the clear-cache
        // branch overwrites it.
        total_size.text = CacheUtil.getTotalCacheSize(this).toString()

    }

    override fun onResume() {
        super.onResume()

        val decimalFormat = DecimalFormat("0.##");
        decimalFormat.roundingMode = RoundingMode.FLOOR

        Log.i("prince","cache size:"+ decimalFormat.format(12907126.462890625) + "Mb")
    }

    override fun initData() {
        setttingPresent = SetttingPresent()
        setttingPresent.attachView(this)
        setttingPresent.getCurrentEngine()
        setttingPresent.getuserinfo()
        val decimalFormat = DecimalFormat("0.##");
        decimalFormat.roundingMode = RoundingMode.FLOOR

    }

    override fun onClick(v: View?) {

        // A null view throws here because of the non-null assertion.
        when (v!!.id) {
            // Tapping the phone number and tapping the phone row open the same route, passing
            // whatever number is currently shown.
            R.id.student_phone_code ->{
                ARouter.getInstance().build("/login/ChangePhoneActivity").withString("phone",student_phone_code.text.toString()).navigation()
            }
            R.id.ll_change_phone ->{
                ARouter.getInstance().build("/login/ChangePhoneActivity").withString("phone",student_phone_code.text.toString()).navigation()
            }
            R.id.ll_change_password ->{
                val intent = Intent()
                intent.setClass(this, ChangePwdActivity::class.java)
                startActivity(intent)
            }
            R.id.ll_set_engine ->{
                // The list index is the picker position: 0, 1 and 2 for the three labels.
                val arrayList  = ArrayList<String>()
                arrayList.add("智能分配")
                arrayList.add("1号引擎")
                arrayList.add("2号引擎")

                OptionsPickerBuilder(this, object : OnOptionsSelectListener {
                    override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
                        //返回的分别是三个级别的选中位置
                        // Matching is on the label text, so these strings must stay identical to
                        // those added to arrayList. Any other entry, including the first, maps to
                        // engine type 1.
                        when (arrayList[options1]) {
                            "1号引擎" ->{
                                setttingPresent.setCurrentEngine(2)
                            }
                            "2号引擎" ->{
                                setttingPresent.setCurrentEngine(3)
                            }
                            else ->{
                                setttingPresent.setCurrentEngine(1)
                            }
                        }
                    }
                })
                    .build<String>()
                    .apply {
                        setPicker(arrayList) // 设置数据
                        // Engine types start at 1, so subtracting one gives the picker index; for
                        // example, engineType 2 preselects index 1, the "1号引擎" entry, which maps
                        // back to 2 when chosen.
                        setSelectOptions(currentSelectEngine - 1) // 设置选中的数据
                    }
                    .show()

            }
            R.id.ll_clear_cache ->{
                // The cache is cleared before the wait dialog appears, and the dialog can be
                // cancelled by the user because it is built cancelable.
                CacheUtil.clearAllCache(this)
                WaitDialog.build(this).setCancelable(true).setMessage("请稍候").setOnDismissListener(OnDismissListener { }).show()
                // The label is reset to a fixed text instead of being recomputed through
                // CacheUtil.
                total_size.text = "0K"
            }
            R.id.ll_feedback ->{
                val intent = Intent()
                intent.setClass(this, FeedbackActivity::class.java)
                startActivity(intent)
            }
            R.id.ll_focus_us ->{
                // Storage read and write permissions are both requested, and the follow-us screen
                // opens only when every one is granted; any denial shows a toast instead.
                PermissionX.init(this)
                    .permissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .request(object :RequestCallback{
                        override fun onResult(
                            allGranted: Boolean,
                            grantedList: MutableList<String>,
                            deniedList: MutableList<String>
                        ) {
                            if (allGranted) {
                                val intent = Intent()
                                intent.setClass(this@SettingsActivity, FocusUsActivity::class.java)
                                startActivity(intent)
                            } else {
                                Toast.makeText(this@SettingsActivity,"请同意相关权限！",Toast.LENGTH_SHORT).show()
                            }

                        }

                    })

            }
            R.id.ll_about_us ->{
                val intent = Intent()
                intent.setClass(this, AboutUsActivity::class.java)
                startActivity(intent)
            }
            R.id.ll_update_version ->{
                // The presenter decides whether an update exists; when it does, it reaches
                // showUpdataDia.
                setttingPresent.checkForupdata()
            }
            R.id.tv_log_out ->{
                // The cancel listener is empty, so dismissing only closes the dialog; only the
                // confirm action asks the presenter to log out.
                DialogUtils.getinstence().showConfirmdia(this,"退出登录","是否退出登录？",View.OnClickListener { }){
                    setttingPresent.logout()
                }
            }


        }

    }

    override fun showerr(err: String?) {
        // Kotlin's toString on a null String gives "null", so a null error still shows a toast.
        Toast.makeText(this, err.toString(), Toast.LENGTH_SHORT).show()
    }

    // As the SettingView callback, this clears the token both in MyApplication and in the "token"
    // preference, starts the login route, then finishes the other activities and this one.
    override fun logout() {
        MyApplication.clearToken()
        ARouter.getInstance().build("/login/LoginActivity").navigation()
        SPUtils.getInstance().put("token", "")
        ActivityUtils.finishAllActivitiesExceptNewest()
        finish()
    }

    // Defaults to 1 so the picker preselects index 0 until the server reports an engine.
    private var currentSelectEngine:Int = 1
    override fun showCurrentEngine(data: CurrentEngineBean?) {
        // A null response leaves the label, the stored engine and the picker preselection
        // unchanged.
        if (data != null) {
            tv_engine.text = data.data.engineTypeName
            // The engine value is stored under "ENGINE_TYPE" in the default SPUtils preferences,
            // separately from engineType, which drives the picker.
            SPUtils.getInstance().put("ENGINE_TYPE", data.data.engine)
            currentSelectEngine = data.data.engineType
        }
    }

    override fun showuserInfo(baseUserInfoBean: BaseUserInfoBean) {
        student_phone_code.text = baseUserInfoBean.data.telephone
    }

    // The dialog lists each description line through UpdateAdapter, has a close button that only
    // dismisses it, and has an update button that starts a download with the given URL and app
    // name, then dismisses.
    override fun showUpdataDia(data: UpdateBean) {
        val selectDia =
            DialogUtils.getinstence().initDialog(this, R.layout.dia_updata, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        val updata_btn = selectDia.findViewById<TextView>(R.id.btn_update_now)
        val updata_msg_list = selectDia.findViewById<RecyclerView>(R.id.updata_msg_list)
        updata_msg_list.layoutManager = LinearLayoutManager(this)
        val updateAdapter = UpdateAdapter(R.layout.dia_updata_text)
        updateAdapter.data = data.data.descList as MutableList<String>
        updata_msg_list.adapter = updateAdapter

        selectDia.findViewById<ImageView>(R.id.close_btn).setOnClickListener {
            selectDia.dismiss()
        }

        updata_btn.setOnClickListener {
            Toast.makeText(this, "正在下载新版本", Toast.LENGTH_LONG).show()
            DownloadUtils(
                OkDownloadProvider.context,
                data.data.downloadUrl,
                data.data.appName
            )

            selectDia.dismiss()

        }
        selectDia.show()

    }

    // The loading callbacks do nothing, so presenter requests show no progress indicator on this
    // screen.
    override fun showLoding(msg: String) {

    }

    override fun hideLoding() {

    }

    override fun destoryData() {

    }

}
