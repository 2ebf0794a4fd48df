/*
 * Shows the user's profile and lets the user edit it, with CompletePresent doing the requests and
 * calling back through the CompleteView methods. initView registers for EventBus events, attaches
 * the presenter and asks for the profile and city list; showuserInfo then fills the screen and the
 * id fields. The commit button first enters edit mode. While isEdit is true, rows open input
 * screens whose Event.CommitStr replies fill text fields. Pickers set areatext, schoolid,
 * cuttentgradeid and currentclassid, and cleardata drops choices that depend on a changed level. A
 * second tap sends every field plus any new avatar to commituserinfo.
 */
package com.example.login.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ImageUtils
import com.bumptech.glide.Glide
import com.example.common.bean.AreaListBean
import com.example.common.bean.ClassListBean
import com.example.common.core.BaseActivity
import com.example.common.util.DialogUtils
import com.example.common.util.Event
import com.example.common.util.FileUtils
import com.example.common.util.GlideEngine
import com.example.login.R
import com.example.login.bean.BaseUserInfoBean
import com.example.login.bean.GradeListBean
import com.example.login.bean.SchoolBean
import com.example.login.presenter.CompletePresent
import com.example.login.view.CompleteView
import com.gcssloop.widget.RCImageView
import com.lljjcoder.citypickerview.widget.CityPicker
import com.lljjcoder.citypickerview.widget.wheel.WheelView
import com.lljjcoder.citypickerview.widget.wheel.adapters.ArrayWheelAdapter
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia

import java.io.File

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/login/UserInfoActivity")
class UserInfoActivity : BaseActivity(), CompleteView {

    private var layoutId = 0
    /**
     * Class and grade ids kept as strings for commituserinfo; null means none chosen. They are set
     * by showuserInfo, the wheel dialogs and cleardata.
     */
    private var currentclassid: String? = null
    private var cuttentgradeid: String? = null
    private var isuserinfo = false

    @JvmField
    var title = ""
    private var parentMobile = ""


    fun setLayoutId(layoutId: Int) {
        this.layoutId = layoutId
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_user_info
    }

    override fun destoryData() {

    }


    /**
     * Assigned in initView, so listeners and events must not use it before that runs.
     */
    private lateinit var completePresent: CompletePresent


    /**
     * City list cached by showcitylist; nothing else here reads it.
     */
    var datums: MutableList<AreaListBean.Data>? = null
    /**
     * -1 means no school chosen; cleardata(0) resets it to this.
     */
    private var schoolid: Long = -1

    /**
     * Region codes as strings, set by showuserInfo and AreaPickListener. areatext is sent on
     * commit and is required before the school list can be fetched.
     */
    var provincetext:String?=null
    var citytext:String?=null
    var areatext:String?=null
    /**
     * Runs on the main thread and asks the presenter again; the reply arrives through
     * showuserInfo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event.RefreshUserInfo) {
        completePresent.getuserinfo()
    }




    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event.CommitStr) {


        // typeStr is matched against the same strings that initListener passes as the "title"
        // extra to CommonInputActivity; any other value is ignored.
        when (event.typeStr) {
            "修改姓名" -> {
                findViewById<TextView>(R.id.hint_text).text = event.inputStr
            }
            "身份证号码" -> {
                findViewById<TextView>(R.id.id_card).text = event.inputStr
            }
            "家长电话" -> {
                findViewById<TextView>(R.id.parent_phone).text = event.inputStr
            }
            "老师姓名" -> {
                findViewById<TextView>(R.id.teach_name).text = event.inputStr
            }
            "老师手机号" -> {
                findViewById<TextView>(R.id.teach_mobile).text = event.inputStr
            }
            else ->{

            }
        }

    }

    /**
     * False means view mode. setStateYes and setStateNot flip it, and every row click checks it
     * first.
     */
    var isEdit = false

    /**
     * Profile telephone, or "" when it is null; the phone row picks the bind or the change screen
     * from it.
     */
    private var phonecode: String = ""
    override fun initView() {
        // Registering first lets the activity receive events that are posted while the profile
        // request is running.
        EventBus.getDefault().register(this)
        setDefaultStatusBar()
        findViewById<TextView>(R.id.titile).text = "个人信息"
        findViewById<TextView>(R.id.btn_commit).text = "编辑信息"
        isuserinfo = false
        completePresent = CompletePresent()
        // The presenter must be attached before the two requests below, since their replies come
        // back through this view.
        completePresent.attachView(this)
        completePresent.getuserinfo()
        completePresent.getcitylist()

    }

    /**
     * httpPicUrl is stored by showuserico. imgPath is the local avatar path from onActivityResult,
     * and an empty value means no new picture was picked.
     */
    private var httpPicUrl: String? = null
    private var imgPath = ""
    override fun initListener() {
        //老师姓名
        findViewById<LinearLayout>(R.id.teacher_name_layout).setOnClickListener {
            if (isEdit) {
                startActivity(Intent().apply {
                    putExtra("title", "老师姓名")
                    putExtra("hint", "请您输入老师姓名")
                    putExtra("canNull", true)
                    setClass(this@UserInfoActivity, CommonInputActivity::class.java)
                })
            }
        }
        //老师手机号
        findViewById<TextView>(R.id.teach_mobile).setOnClickListener {
            if (isEdit) {
                startActivity(Intent().apply {
                    putExtra("title", "老师手机号")
                    putExtra("hint", "请您输入老师手机号")
                    putExtra("canNull", true)
                    setClass(this@UserInfoActivity, CommonInputActivity::class.java)
                })
            }
        }
        findViewById<LinearLayout>(R.id.teacher_phone_layout).setOnClickListener {
            if (isEdit) {
                startActivity(Intent().apply {
                    putExtra("title", "老师手机号")
                    putExtra("hint", "请您输入老师手机号")
                    putExtra("canNull", true)
                    setClass(this@UserInfoActivity, CommonInputActivity::class.java)
                })
            }
        }

        findViewById<LinearLayout>(R.id.parent_phone_layout).setOnClickListener {
            if (isEdit) {
                //家长电话
                startActivity(Intent().apply {
                    putExtra("title", "家长电话")
                    putExtra("hint", "请您输入家长电话")
                    putExtra("canNull", true)
                    setClass(this@UserInfoActivity, CommonInputActivity::class.java)
                })
            }
        }
        // Of all the inputs, only the id card one passes the current value as "content", so the
        // input screen opens prefilled.
        findViewById<LinearLayout>(R.id.activity_user_info).setOnClickListener {
            if (isEdit) {
                //身份证号码
                startActivity(Intent().apply {
                    putExtra("content", findViewById<TextView>(R.id.id_card).text.toString())
                    putExtra("title", "身份证号码")
                    putExtra("hint", "请您输入本人的身份证号码")
                    putExtra("canNull", true)
                    setClass(this@UserInfoActivity, CommonInputActivity::class.java)
                })
            }
        }
        // The safe call attaches the listener only if the layout contains this view.
        findViewById<LinearLayout>(R.id.my_name_layout)?.setOnClickListener {
            if (isEdit) {
                startActivity(Intent().apply {
                    putExtra("title", "修改姓名")
                    putExtra("hint", "请输入您的姓名")
                    putExtra("canNull", false)
                    setClass(this@UserInfoActivity, CommonInputActivity::class.java)
                })
            }
        }
        findViewById<LinearLayout>(R.id.set_mobile_phone)?.setOnClickListener {
            if (isEdit) {
                // With no phone on record the user binds a new one; otherwise the current number
                // is handed to the change screen.
                if (phonecode.isNullOrBlank()) {
                    startActivity(Intent().apply {
                        setClass(this@UserInfoActivity, BindNewPhoneActivity::class.java)
                    })
                } else {
                    startActivity(Intent().apply {
                        putExtra("phone", phonecode)
                        setClass(this@UserInfoActivity, ChangePhoneActivity::class.java)
                    })
                }
            }
        }
        // In view mode a tap only switches to edit mode. In edit mode it submits, and the switch
        // back to view mode happens through setStateToDefault.
        findViewById<TextView>(R.id.btn_commit).setOnClickListener {
            if (isEdit) {
                var imgfile: File? = null

                // A file is produced only when an avatar was picked; otherwise commituserinfo
                // receives null for the image.
                if (imgPath.length > 0) {
                    imgfile = compressImg()
                }
                // Arguments go in a fixed order: image, name, id card, parent phone, district
                // code, school id, grade id, teacher name, teacher phone and class id.
                completePresent.commituserinfo(
                    imgfile,
                    findViewById<TextView>(R.id.hint_text).text.toString(),
                    findViewById<TextView>(R.id.id_card).text.toString(),
                    findViewById<TextView>(R.id.parent_phone).text.toString(),
                    areatext,
                    schoolid,
                    cuttentgradeid,
                    findViewById<TextView>(R.id.teach_name).text.toString(),
                    findViewById<TextView>(R.id.teach_mobile).text.toString(), currentclassid
                )
            } else {
                setStateYes()

            }

        }
        findViewById<LinearLayout>(R.id.select_class).setOnClickListener { }
        findViewById<LinearLayout>(R.id.selct_grade).setOnClickListener {
            if (isEdit) {
                // The grade list reply opens the wheel in showgrade.
                completePresent.getgradeList()
            }
        }
        findViewById<LinearLayout>(R.id.select_school).setOnClickListener {
            if (isEdit) {
                // Schools are looked up by district code, so an area must come from the profile or
                // the picker first.
                if (areatext != null) {
                    completePresent.getschoolList(areatext!!)
                } else {
                    Toast.makeText(this, "请先选择地区", Toast.LENGTH_SHORT).show()
                }
            }
        }
        findViewById<ImageView>(R.id.back_btn).setOnClickListener { finish() }

        findViewById<RelativeLayout>(R.id.up_load_img).setOnClickListener {
            if (isEdit) {
                showselectphotodia()
            }
        }
        findViewById<LinearLayout>(R.id.select_area).setOnClickListener {
            if (isEdit) {
                // AreaPickListener writes the chosen area back into this activity and clears the
                // school, grade and class.
                CityPicker.Builder(this).build().apply {
                    setOnCityItemClickListener(AreaPickListener(this@UserInfoActivity))
                    show()
                }
            }
        }

    }

    /**
     * Enters edit mode: it shows the edit arrows except class_go, which stays hidden, and turns
     * the button green with the save label. isEdit is flipped, not set, so this expects view mode.
     */
    private fun setStateYes() {
        findViewById<ImageView>(R.id.selct_img).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.name_go).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.phone_go).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.id_go).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.parent_phone_go).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.area_go).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.school_go).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.grade_go).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.class_go).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.teacher_name_go).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.teacher_phone_go).visibility = View.VISIBLE

        findViewById<TextView>(R.id.btn_commit).setBackgroundResource(R.drawable.corne_green_26)
        findViewById<TextView>(R.id.btn_commit).text = "保存信息"

        isEdit = !isEdit
    }

    /**
     * Returns to view mode by hiding every arrow and restoring the blue button and edit label. It
     * also flips isEdit, so it expects edit mode.
     */
    private fun setStateNot() {
        findViewById<ImageView>(R.id.selct_img).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.name_go).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.phone_go).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.id_go).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.parent_phone_go).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.area_go).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.school_go).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.grade_go).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.class_go).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.teacher_name_go).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.teacher_phone_go).visibility = View.INVISIBLE

        findViewById<TextView>(R.id.btn_commit).setBackgroundResource(R.drawable.corne_blue_26)
        findViewById<TextView>(R.id.btn_commit).text = "编辑信息"
        isEdit = !isEdit
    }

    // Halves the bitmap until it is at most 2 MB, then saves it as PNG
    private fun compressImg(): File {
        var file = FileUtils.getImageFile()
        var bit = ImageUtils.getBitmap(imgPath)
        // A sample size of 2 halves both width and height, so each pass keeps about a quarter of
        // the pixels until the size check passes.
        while (FileUtils.getBitmapSize(bit) > 1024 * 1024 * 2) {
            bit = ImageUtils.compressBySampleSize(bit, 2)
        }
        ImageUtils.save(bit, file, Bitmap.CompressFormat.PNG)
        return file
    }


    /**
     * The index names the level that changed. 0 (area) clears school, grade and class; 1 (school)
     * clears grade and class; 2 (grade) clears only class. Other values do nothing.
     */
    fun cleardata(index: Int) {
        when (index) {
            0 -> {
                findViewById<TextView>(R.id.school_name).text = ""
                schoolid = -1
                findViewById<TextView>(R.id.grade_name).text = ""
                cuttentgradeid = null
                findViewById<TextView>(R.id.class_name).text = ""
                currentclassid = null
            }
            1 -> {
                findViewById<TextView>(R.id.grade_name).text = ""
                cuttentgradeid = null
                findViewById<TextView>(R.id.class_name).text = ""
                currentclassid = ""
            }
            2 -> {
                findViewById<TextView>(R.id.class_name).text = ""
                currentclassid = null
            }
            else -> {

            }
        }
    }


    /**
     * CompleteView callback that puts the screen back into view mode through setStateNot.
     */
    override fun setStateToDefault() {
        setStateNot()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed picks are ignored, so imgPath and the shown avatar stay as they
        // were.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // The camera and the gallery request from showselectphotodia.
                // The crop path of the first result, else its real path, is shown as the avatar and
                // kept for upload.
                PictureConfig.REQUEST_CAMERA -> {
                    val selectList: List<LocalMedia> = PictureSelector.obtainMultipleResult(data)
                    if (selectList[0].cutPath.isNullOrEmpty()) {
                        Glide.with(this).load(File(selectList[0].realPath)).into(findViewById<RCImageView>(R.id.ico_img))
                        imgPath = selectList[0].realPath
                    } else {
                        Glide.with(this).load(File(selectList[0].cutPath)).into(findViewById<RCImageView>(R.id.ico_img))
                        imgPath = selectList[0].cutPath
                    }

                }
                PictureConfig.CHOOSE_REQUEST -> {
                    val selectList: List<LocalMedia> = PictureSelector.obtainMultipleResult(data)
                    if (selectList[0].cutPath.isNullOrEmpty()) {
                        Glide.with(this).load(File(selectList[0].realPath)).into(findViewById<RCImageView>(R.id.ico_img))
                        imgPath = selectList[0].realPath
                    } else {
                        Glide.with(this).load(File(selectList[0].cutPath)).into(findViewById<RCImageView>(R.id.ico_img))
                        imgPath = selectList[0].cutPath
                    }

                }
            }
        }


    }

    /**
     * Offers camera or gallery, each asking for a 1:1 crop. Results return to onActivityResult
     * under REQUEST_CAMERA or CHOOSE_REQUEST. The gallery allows a single image with free-style
     * crop and no compression, and the dialog closes once either picker starts.
     */
    private fun showselectphotodia() {
        val selectdia =
            DialogUtils.getinstence().initDialog(this, R.layout.dia_select_pictype, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        selectdia.findViewById<TextView>(R.id.take_photo).setOnClickListener {
            PictureSelector.create(this).openCamera(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .isEnableCrop(true)
                .withAspectRatio(1, 1).forResult(PictureConfig.REQUEST_CAMERA)
            selectdia.dismiss()
        }
        selectdia.findViewById<TextView>(R.id.select_photo).setOnClickListener {
            PictureSelector.create(this).openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .isEnableCrop(true)
                .maxSelectNum(1)
                .isDragFrame(true)
                .isCompress(false)
                .freeStyleCropEnabled(true)
                .withAspectRatio(1, 1)
                .forResult(PictureConfig.CHOOSE_REQUEST)
            selectdia.dismiss()
        }
        selectdia.show()
    }

    /**
     * Copies the profile into the screen and the ids. The region ids become strings for the area
     * fields, and the area text is set only when a province name exists.
     */
    override fun showuserInfo(baseUserInfoBean: BaseUserInfoBean) {
        var data = baseUserInfoBean.data
        Glide.with(this).load(baseUserInfoBean.data.avatar).into(findViewById<RCImageView>(R.id.ico_img))
        findViewById<TextView>(R.id.hint_text).text = data.realname
        findViewById<TextView>(R.id.id_card).text = data.studentLd
        phonecode = data.telephone ?: ""
        findViewById<TextView>(R.id.phone_num).text = phonecode
        areatext=data.regionDistrictId.toString()
        citytext=data.regionCityCode.toString()
        provincetext=data.regionProvinceCode.toString()

        schoolid = data.schoolId
            var provinceName = data.regionProvinceName
        if(!provinceName.isNullOrEmpty()){
            findViewById<TextView>(R.id.area).text =data.regionProvinceName+"-"+data.regionCityName+"-"+data.regionDistrictName
            }
        findViewById<TextView>(R.id.school_name).text = data.schoolName
        findViewById<TextView>(R.id.grade_name).text = data.gradeName
        findViewById<TextView>(R.id.class_name).text = data.classesName

        findViewById<TextView>(R.id.teach_name).text = data.teacherName
        findViewById<TextView>(R.id.teach_mobile).text = data.teacherTel
        if(findViewById<TextView>(R.id.student_code_text)!=null){
        // Null checks let layouts without the student code or parent phone views still load the
        // profile.
        findViewById<TextView>(R.id.student_code_text).text = data.studentNo.toString()
        }
        if (findViewById<TextView>(R.id.parent_phone) != null) {


            findViewById<TextView>(R.id.parent_phone).text = data.parentTel
        }
        // A grade or class id of 0 becomes null, e.g. gradeId 0 gives null while gradeId 7 gives
        // "7".
        cuttentgradeid = if (data.gradeId == 0L) null else data.gradeId.toString()

        currentclassid = if (data.classesId == 0L) null else data.classesId.toString()



    }

    override fun hideLoding() {

    }

    override fun showLoding(msg: String) {

    }

    /**
     * Stores the uploaded avatar URL; nothing in this screen reads it.
     */
    override fun showuserico(httpPicUrl: String) {
        this.httpPicUrl = httpPicUrl
    }

    override fun jumptomain() {

    }

    override fun showcitylist(datums: MutableList<AreaListBean.Data>) {
        this.datums = datums
    }

    /**
     * Shows the schools in a bottom wheel dialog whose rows keep the order of datums. So on OK,
     * currentItem indexes straight into datums for the name and id, and cleardata(1) then drops
     * grade and class. The tips row opens ConnectServiceActivity and leaves the dialog open.
     */
    override fun showSchool(datums: MutableList<SchoolBean.Data>) {
        val cdialog =
            DialogUtils.getinstence().initDialog(this, R.layout.dia_select_school, Gravity.BOTTOM)
        var mViewProvince: WheelView = cdialog.findViewById(R.id.id_province)
        val schoolTips = cdialog.findViewById<RelativeLayout>(R.id.select_school_tips)
        schoolTips.visibility = View.VISIBLE
        schoolTips.setOnClickListener {
            val intent = Intent().setClass(
                this,
                ConnectServiceActivity::class.java
            )
            startActivity(intent)
        }
        cdialog.findViewById<TextView>(R.id.cancel_btn)
            .setOnClickListener { cdialog.dismiss() }
        cdialog.findViewById<TextView>(R.id.okbtn).setOnClickListener {
            cdialog.dismiss()
            findViewById<TextView>(R.id.school_name).text =
                datums[mViewProvince.currentItem].schoolName
            schoolid = datums[mViewProvince.currentItem].id

            this@UserInfoActivity.cleardata(1)
        }
        // White with alpha 0xB3 (179 of 255, about 70 percent), used for all three shadow layers
        // of the wheel.
        val shadowColor = Color.parseColor("#B3FFFFFF")
        mViewProvince.setShadowColor(shadowColor, shadowColor, shadowColor)
        val list = ArrayList<String>()
        for (mdata in datums) {
            list.add(mdata.schoolName)
        }
        val adapter = ArrayWheelAdapter(this, list.toTypedArray())
        mViewProvince.setViewAdapter(adapter)
        cdialog.show()
    }

    /**
     * Reuses the school dialog layout without the tips row. Class is the last level, so confirming
     * a class calls no cleardata.
     */
    private fun showclasspop(gradeClassList: MutableList<ClassListBean.Data>) {
        val cdialog =
            DialogUtils.getinstence().initDialog(this, R.layout.dia_select_school, Gravity.BOTTOM)
        var mViewProvince: WheelView = cdialog.findViewById(R.id.id_province)

        cdialog.findViewById<TextView>(R.id.cancel_btn)
            .setOnClickListener { cdialog.dismiss() }
        cdialog.findViewById<TextView>(R.id.okbtn).setOnClickListener {
            cdialog.dismiss()
            findViewById<TextView>(R.id.class_name).text =
                gradeClassList[mViewProvince.currentItem].classesName
            currentclassid = gradeClassList[mViewProvince.currentItem].classesId.toString()


        }
        val shadowColor = Color.parseColor("#B3FFFFFF")
        mViewProvince.setShadowColor(shadowColor, shadowColor, shadowColor)
        val list = ArrayList<String>()
        for (mdata in gradeClassList) {
            list.add(mdata.classesName)
        }
        val adapter = ArrayWheelAdapter(this, list.toTypedArray())
        mViewProvince.setViewAdapter(adapter)
        cdialog.show()
    }

    private var listgradeandclass: MutableList<GradeListBean.Data>? = null
    /**
     * Caches the list in listgradeandclass, then fills a wheel with grade names. On OK the chosen
     * index sets the grade name and id, and cleardata(2) clears only the class.
     */
    override fun showgrade(datums: MutableList<GradeListBean.Data>) {
        this.listgradeandclass = datums
        val cdialog =
            DialogUtils.getinstence().initDialog(this, R.layout.dia_select_school, Gravity.BOTTOM)
        var mViewProvince: WheelView = cdialog.findViewById(R.id.id_province)
        cdialog.findViewById<TextView>(R.id.cancel_btn)
            .setOnClickListener { cdialog.dismiss() }
        cdialog.findViewById<TextView>(R.id.okbtn).setOnClickListener {
            cdialog.dismiss()
            findViewById<TextView>(R.id.grade_name).text =
                datums[mViewProvince.currentItem].gradeName
            cuttentgradeid = datums[mViewProvince.currentItem].gradeId.toString()

            this@UserInfoActivity.cleardata(2)
        }
        val shadowColor = Color.parseColor("#B3FFFFFF")
        mViewProvince.setShadowColor(shadowColor, shadowColor, shadowColor)
        val list = ArrayList<String>()
        for (mdata in datums) {
            list.add(mdata.gradeName)
        }
        val adapter = ArrayWheelAdapter(this, list.toTypedArray())
        mViewProvince.setViewAdapter(adapter)
        cdialog.show()
    }

    /**
     * A null message shows no toast.
     */
    override fun showerr(err: String?) {
        if (err != null) {
            Toast.makeText(this, err, Toast.LENGTH_SHORT).show()

        }

    }

    override fun showmsg(s: String) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show()
    }

    /**
     * The presenter's class list goes straight to the class wheel dialog.
     */
    override fun showclassList(data: MutableList<ClassListBean.Data>) {
        showclasspop(data)
    }
}
