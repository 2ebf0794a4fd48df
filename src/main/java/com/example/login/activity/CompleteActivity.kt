/*
 * Collects a user's profile details and submits them: it reads a token and phone number from the
 * launch intent, asks CompletePresent to load the user info and the area list, and lets the user
 * pick an avatar, an area, a school, a grade and a class. The presenter answers through the
 * CompleteView callbacks below, and each answer opens a wheel dialog or fills a field. Area,
 * school, grade and class form a cascade: AreaSelectedListener writes the area codes into the
 * public fields and calls cleardata(0), and each later pick clears the levels beneath it. On
 * commit the phone is checked, the avatar is shrunk if one was picked, and everything goes to
 * saveUserinfo. The token is written to SPUtils only while this screen is resumed.
 */
package com.example.login.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.SPUtils
import com.bumptech.glide.Glide
import com.example.common.MyApplication
import com.example.common.bean.AreaListBean
import com.example.common.bean.ClassListBean
import com.example.common.core.BaseActivity
import com.example.common.util.DialogUtils
import com.example.common.util.FileUtils
import com.example.common.util.GlideEngine
import com.example.login.R
import com.example.login.bean.BaseUserInfoBean
import com.example.login.bean.GradeListBean
import com.example.login.bean.SchoolBean
import com.example.login.presenter.CompletePresent
import com.example.login.view.CompleteView
import com.kongzue.dialog.interfaces.OnDismissListener
import com.kongzue.dialog.v3.TipDialog
import com.kongzue.dialog.v3.WaitDialog
import com.lljjcoder.citypickerview.widget.wheel.WheelView
import com.lljjcoder.citypickerview.widget.wheel.adapters.ArrayWheelAdapter
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import kotlinx.android.synthetic.main.activity_complete_information.*

import java.io.File

class CompleteActivity : BaseActivity(), CompleteView {
    private var layoutId = 0

    fun setLayoutId(layoutId: Int) {
        this.layoutId = layoutId
    }

    private var isEdit = true
    private var imgPath = ""
    private var parentMobile = ""
    /**
     * Receives the uploaded avatar URL through showuserico.
     */
    private var httpPicUrl: String? = null

    /**
     * -1 means no school is chosen. It is set from the school wheel and reset by cleardata(0).
     */
    private var schoolid = -1
    /**
     * The grade id is kept as a string so it can be compared with gradeId.toString(). Null or
     * empty means no grade is chosen, and select_class refuses to load classes in that case.
     */
    private var cuttentgradeid: String? = null
    private var currentclassid: String? = null
    private lateinit var completePresent: CompletePresent
    @JvmField
    var title = ""

    /**
     * The account phone from showuserInfo, passed as the "phone" extra to ChangePhoneActivity. It
     * stays empty until the user info arrives.
     */
    private var phonecode :String = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_complete_information
    }

    private var isuserinfo = false

    /**
     * Filled by handleBundle and defaulting to "". A blank phoneNumber makes the phone field
     * editable, and the token is restored to SPUtils in onResume.
     */
    private var token:String = ""
    private var phoneNumber:String = ""

    /**
     * handleBundle must run before initPhoneUi, which reads phoneNumber. The presenter is attached
     * before getuserinfo and getcitylist so their callbacks reach this view.
     */
    override fun initView() {
        handleBundle()
        setDefaultStatusBar()
        setContentView(R.layout.activity_complete_information)
        val textView = findViewById<TextView>(R.id.titile)
        textView.text = "完善信息"
        isuserinfo = false

        completePresent = CompletePresent()
        completePresent.attachView(this)
        completePresent.getuserinfo()
        completePresent.getcitylist()

        initPhoneUi()
    }
    /**
     * With no extras, both values keep their "" defaults.
     */
    private fun handleBundle(){
        intent?.extras?.apply {
            token = getString("token","")
            phoneNumber = getString("phoneNumber","")
        }

    }

    /**
     * A phone number from the launch intent is shown read-only with the tip hidden. Otherwise the
     * field is cleared and editable, with the tip shown. INVISIBLE keeps the tip's space in the
     * layout, so the layout does not shift.
     */
    private fun initPhoneUi(){
        if(phoneNumber.isBlank()){
            et_phone_number.setText("")
            tv_phone_tips.visibility = View.VISIBLE
            et_phone_number.isEnabled = true
        }else{
            et_phone_number.setText(phoneNumber)
            tv_phone_tips.visibility = View.INVISIBLE
            et_phone_number.isEnabled = false
        }
    }

    /**
     * Loads the picked image and repeatedly decodes it at sample size 2, which halves width and
     * height each pass, until FileUtils.getBitmapSize reports at most 2 * 1024 * 1024 = 2,097,152.
     * The result is saved as PNG into a file from FileUtils.getImageFile.
     */
    private fun compressImg(): File {
        val destFile = FileUtils.getImageFile()
        var bitmap = ImageUtils.getBitmap(imgPath)
        while (FileUtils.getBitmapSize(bitmap) > (1024 * 1024 * 2)) {
            bitmap = ImageUtils.compressBySampleSize(bitmap, 2)
        }
        ImageUtils.save(bitmap, destFile, Bitmap.CompressFormat.PNG)
        return destFile
    }

    override fun initListener() {
        val setmobilephone = findViewById<LinearLayout>(R.id.set_mobile_phone)
        setmobilephone?.run {
            setOnClickListener {
                val intent = Intent()
                intent.putExtra("phone", phonecode)
                intent.setClass(this@CompleteActivity, ChangePhoneActivity::class.java)
                startActivity(intent)
            }
        }
        // A phone number from the launch intent takes precedence over the typed one. The number
        // must be non-blank and pass RegexUtils.isMobileSimple before anything is sent.
        findViewById<TextView>(R.id.btn_commit).setOnClickListener {
            val getPhoneNumbere :String = if(phoneNumber.isBlank()){
                et_phone_number.text.toString()
            }else{
                phoneNumber
            }
            if(getPhoneNumbere.isBlank()){
                Toast.makeText(this,"请输入手机号码",Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if(!RegexUtils.isMobileSimple(getPhoneNumbere)){
                Toast.makeText(this,"手机号格式不正确",Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // showNoAutoDismiss keeps the dialog up until the presenter calls hideDialog.
            WaitDialog.build(this)
                .setMessage("正在提交")
                .setOnDismissListener(OnDismissListener {
                    Log.d("TAG", "initListener: ")
                })
                .setCancelable(true).showNoAutoDismiss()

            // Stays null when no avatar was picked, so saveUserinfo receives no file and no
            // compression happens.
            var destFile: File? = null
            imgPath.let {
                if(imgPath.isNotEmpty()){
                    destFile = compressImg()
                }

            }
            completePresent.saveUserinfo(
                destFile,
                hint_text.text.toString(),
                id_card.text.toString(), "", areatext, schoolid, cuttentgradeid,
                teach_name.text.toString(),
                teach_mobile.text.toString() , getPhoneNumbere
            )
        }
        // Classes are requested only when the chosen grade id matches an entry in the last list
        // from showgrade. Each matching entry triggers one getClassList call.
        select_class.setOnClickListener {
            if (cuttentgradeid == null || cuttentgradeid!!.isEmpty()) {
                Toast.makeText(this, "请先选择年级", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            } else {
                if (listgradeandclass != null) {
                    for (datum in listgradeandclass!!) {
                        if (datum.gradeId.toString() == cuttentgradeid) {
                            completePresent.getClassList()
                        }
                    }
                }
            }
        }
        selct_grade.setOnClickListener {
            completePresent.getgradeList()
        }

        // areatext is set only when the area picker returned more than five values, so an area
        // pick without codes still blocks school loading.
        select_school.setOnClickListener {
            if (areatext != null) {
                completePresent.getschoolList(areatext!!)
            } else {
                Toast.makeText(this, "请先选择地区", Toast.LENGTH_SHORT).show()
            }
        }

        back_btn.setOnClickListener {
            finish()
        }

        up_load_img.setOnClickListener {
            showselectphotodia()
        }

        // The listener holds this activity, and AreaSelectedListener writes the area text and
        // codes back into it.
        select_area.setOnClickListener(
            AreaClickListener(
                this
            )
        )
    }

    /**
     * The province, city and area codes taken from indices 5, 4 and 3 of the picker result.
     * areatext is sent as the area to getschoolList and saveUserinfo.
     */
    var provincetext: String? = null
    var citytext: String? = null
    var areatext: String? = null
    /**
     * The area list from showcitylist.
     */
    var datums: List<AreaListBean.Data>? = null
    /**
     * Resets the levels below the one that changed. 0 follows an area pick and clears school,
     * grade and class. 1 follows a school pick and clears grade and class. 2 follows a grade pick
     * and clears class. Any other index does nothing.
     */
    fun cleardata(index: Int) {
        when (index) {
            0 -> {
                school_name.text = ""
                schoolid = -1
                grade_name.text = ""
                cuttentgradeid = null
                class_name.text = ""
                currentclassid = null
            }
            1 -> {
                grade_name.text = ""
                cuttentgradeid = null
                class_name.text = ""
                currentclassid = ""
            }
            2 -> {
                class_name.text = ""
                currentclassid = null
            }
            else -> {
            }
        }
    }



    /**
     * Only RESULT_OK results are handled. The camera and gallery branches behave the same: they
     * read the first selected item, show it in ico_img and keep its path in imgPath for
     * compressImg at commit time.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    // 图片选择结果回调
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    // realPath is preferred. When it is null or empty, path is used for both the
                    // preview and imgPath.
                    val pickedPath = if (selectList[0].realPath.isNullOrEmpty()) {

                        Glide.with(this)
                            .load(File(selectList[0].path))
                            .into(ico_img)

                        selectList[0].path
                    } else {

                        Glide.with(this)
                            .load(File(selectList[0].realPath))
                            .into(ico_img)
                        selectList[0].realPath
                    }
                    imgPath = pickedPath
                }
                PictureConfig.REQUEST_CAMERA -> {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    val pickedPath = if (selectList[0].realPath.isNullOrEmpty()) {
                        Glide.with(this)
                            .load(File(selectList[0].path))
                            .into(ico_img)
                        selectList[0].path
                    } else {

                        Glide.with(this)
                            .load(File(selectList[0].realPath))
                            .into(ico_img)
                        selectList[0].realPath
                    }
                    imgPath = pickedPath
                }
                else -> {
                }
            }
        }
    }

    /**
     * Both options crop to a 1:1 aspect ratio and load images through GlideEngine. Their request
     * codes match the branches in onActivityResult. The chooser dialog is dismissed right after a
     * picker is launched.
     */
    private fun showselectphotodia() {
        val selectdia =
            DialogUtils.getinstence()
                .initDialog(this, R.layout.dia_select_pictype, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        selectdia.findViewById<TextView>(R.id.take_photo).setOnClickListener {
            PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .isEnableCrop(true)
                .withAspectRatio(1, 1)
                .imageEngine(GlideEngine.createGlideEngine())
                .forResult(PictureConfig.REQUEST_CAMERA)
            selectdia.dismiss()
        }

        selectdia.findViewById<TextView>(R.id.select_photo).setOnClickListener {
            PictureSelector.create(this@CompleteActivity)
                .openGallery(
                    PictureMimeType.ofImage()
                )
                .isEnableCrop(true) //裁剪
                .withAspectRatio(1, 1)
                .maxSelectNum(1)
                .imageEngine(GlideEngine.createGlideEngine())
                .forResult(PictureConfig.CHOOSE_REQUEST)
            selectdia.dismiss()
        }
        selectdia.show()
    }




    /**
     * The avatar URL and telephone come from the loaded user info. phonecode falls back to "" when
     * the telephone is null.
     */
    override fun showuserInfo(baseUserInfoBean: BaseUserInfoBean) {
        Glide.with(this)
            .load(baseUserInfoBean.data.avatar)
            .into(ico_img)
        phone_num.text = baseUserInfoBean.data.telephone
        phonecode = baseUserInfoBean.data.telephone ?: ""
    }

    override fun showuserico(httpPicUrl: String) {
        this.httpPicUrl = httpPicUrl
    }

    override fun showcitylist(datums: List<AreaListBean.Data>) {
        this.datums = datums
    }


    /**
     * The wheel's names are added in the same order as datums, so currentItem indexes the chosen
     * school directly. The id is converted with toInt, and grade and class are then cleared.
     */
    override fun showSchool(datums: List<SchoolBean.Data>) {
        val schooldia =
            DialogUtils.getinstence().initDialog(this, R.layout.dia_select_school, Gravity.BOTTOM)
        val mViewProvince = schooldia.findViewById<WheelView>(R.id.id_province)
        schooldia.findViewById<TextView>(R.id.cancel_btn)
            .setOnClickListener(SchoolCancelClickListener(schooldia))
        // The tips row is made visible and opens ConnectServiceActivity when tapped.
        schooldia.findViewById<RelativeLayout>(R.id.select_school_tips).run {
            visibility = View.VISIBLE
            setOnClickListener {
                Intent().apply {
                    setClass(this@CompleteActivity,ConnectServiceActivity::class.java)
                }.run {
                    startActivity(this)
                }

            }
        }

        schooldia.findViewById<TextView>(R.id.okbtn).setOnClickListener(
            View.OnClickListener {
                schooldia.dismiss()
                school_name.text = datums[mViewProvince.currentItem].schoolName
                schoolid = datums[mViewProvince.currentItem].id.toInt()
                cleardata(1)
            }
        )

        // An ARGB colour: white with alpha 0xB3, applied to the top, middle and bottom shadows of
        // the wheel.
        val shadowColor = Color.parseColor("#B3FFFFFF")
        mViewProvince.setShadowColor(shadowColor, shadowColor, shadowColor)
        val stringlist = ArrayList<String>()
        for (child in datums) {
            stringlist.add(child.schoolName)
        }
        mViewProvince.viewAdapter =
            ArrayWheelAdapter(this, stringlist.toTypedArray<String>())
        schooldia.show()
    }

    /**
     * The last grade list shown, kept so select_class can confirm that the chosen grade exists.
     */
    private var listgradeandclass: List<GradeListBean.Data>? = null
    /**
     * Builds the same wheel dialog as showSchool, this time from grade names. Confirming stores
     * the grade id as a string and clears only the class.
     */
    override fun showgrade(datums: List<GradeListBean.Data>) {
        listgradeandclass = datums
        val schooldia =
            DialogUtils.getinstence().initDialog(this, R.layout.dia_select_school, Gravity.BOTTOM)
        val mViewProvince = schooldia.findViewById<WheelView>(R.id.id_province)

        schooldia.findViewById<TextView>(R.id.cancel_btn)
            .setOnClickListener(GradeCancelClickListener(schooldia))

        schooldia.findViewById<TextView>(R.id.okbtn).setOnClickListener {
            schooldia.dismiss()
            grade_name.text = datums[mViewProvince.currentItem].gradeName
            cuttentgradeid = datums[mViewProvince.currentItem].gradeId.toString()
            cleardata(2)
        }
        val shadowColor = Color.parseColor("#B3FFFFFF")
        mViewProvince.setShadowColor(shadowColor, shadowColor, shadowColor)
        val stringlist = ArrayList<String>()
        for (child in datums) stringlist.add(child.gradeName)
        mViewProvince.viewAdapter =
            ArrayWheelAdapter(this, stringlist.toTypedArray<String>())
        schooldia.show()
    }


    /**
     * Class is the last level of the cascade, so confirming calls no cleardata. It stores
     * classesId as a string in currentclassid.
     */
    private fun showclasspop(gradeClassList: List<ClassListBean.Data>) {
        val schooldia =
            DialogUtils.getinstence().initDialog(this, R.layout.dia_select_school, Gravity.BOTTOM)
        val mViewProvince = schooldia.findViewById<WheelView>(R.id.id_province)
        schooldia.findViewById<TextView>(R.id.cancel_btn)
            .setOnClickListener(ClassCancelClickListener(schooldia))
        schooldia.findViewById<TextView>(R.id.okbtn).setOnClickListener(View.OnClickListener {
            schooldia.dismiss()
            val data = gradeClassList[mViewProvince.currentItem]
            class_name.text = data.classesName
            currentclassid = data.classesId.toString()
        })
        val shadowColor = Color.parseColor("#B3FFFFFF")
        mViewProvince.setShadowColor(shadowColor, shadowColor, shadowColor)
        val stringlist = ArrayList<String>()
        for (child in gradeClassList) {
            stringlist.add(child.classesName)
        }
        mViewProvince.viewAdapter =
            ArrayWheelAdapter(this, stringlist.toTypedArray<String>())
        schooldia.show()
    }

    /**
     * Shows presenter messages as a success tip.
     */
    override fun showmsg(s: String) {
        TipDialog.show(this, s, TipDialog.TYPE.SUCCESS)
    }

    /**
     * Forwards the class list from the presenter to the wheel dialog.
     */
    override fun showclassList(data: List<ClassListBean.Data>) {
        showclasspop(data)
    }

    /**
     * Routes to the main screen and passes the same token in the bundle.
     */
    override fun jumptomain() {
        Bundle().apply {
            putString("token",token)
        }.run {
            intentByRouter("/main/MainActivity", this)
        }
    }

    override fun showerr(err: String?) {
        TipDialog.show(this, err!!, TipDialog.TYPE.ERROR)
    }

    /**
     * The token is cleared from MyApplication and SPUtils whenever this screen leaves the
     * foreground. onResume writes the launch token back, so it is stored only while the screen is
     * visible.
     */
    override fun onPause() {
        MyApplication.clearToken()
        SPUtils.getInstance().put("token", "")
        super.onPause()
    }

    override fun onResume() {
        SPUtils.getInstance().put("token", token)
        super.onResume()
    }

    override fun destoryData() {
    }

    override fun setStateToDefault() {
    }

    override fun showLoding(msg: String?) {
    }

    override fun hideLoding() {
    }

    /**
     * Closes the "正在提交" wait dialog opened by the commit button.
     */
    override fun hideDialog() {
        WaitDialog.dismiss()
    }

    companion object{
        /**
         * Puts the token and phoneNumber extras that handleBundle reads, then starts the screen
         * from the given context.
         */
        fun open(mContext:Context,token:String,phoneNumber:String){
            Intent(mContext,CompleteActivity::class.java).run {
                val bundle = Bundle()
                bundle.putString("token",token)
                bundle.putString("phoneNumber",phoneNumber)
                putExtras(bundle)
                mContext.startActivity(this)
            }
        }
    }
}
