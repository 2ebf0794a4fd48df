/*
 * Collects and submits a student's personal details for an exam, and when launched for sign-up
 * goes on to register and pay. initView reads the launch extras, attaches an ExamSignPresent and
 * asks it for the saved user info and the region list. The presenter answers through the SignView
 * callbacks, which fill the form and the area, school, grade and class codes that the activity
 * keeps as fields. The pickers depend on earlier choices: a school needs an area, a class needs a
 * grade from the loaded grade list, and a new area clears the school. Submitting sends every field
 * to commitUserInfo; on success jumptomain either finishes or calls signUp, whose result leads to
 * SignUpSuccessActivity directly or through the payment dialog.
 */
package com.example.open_main.activity

import android.content.Intent
import android.graphics.Color
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import cn.sharesdk.wechat.friends.Wechat

import com.bumptech.glide.Glide
import com.example.common.bean.AreaListBean
import com.example.common.bean.ClassListBean
import com.example.common.core.BaseActivity
import com.example.common.util.DialogUtils
import com.example.common.util.Event
import com.example.common.util.GlideEngine
import com.example.common.util.ShareUtil
import com.example.common.view.ClearEditText
import com.example.main.R
import com.example.open_main.bean.ExamUserInfoBean
import com.example.open_main.bean.GradeListBean
import com.example.open_main.bean.OrderBean
import com.example.open_main.bean.RequestVipBean
import com.example.open_main.bean.SchoolBean
import com.example.open_main.bean.SignUpBean
import com.example.open_main.presenter.ExamSignPresent
import com.example.open_main.view.SignView
import com.gcssloop.widget.RCImageView
import com.lljjcoder.citypickerview.widget.CityPicker
import com.lljjcoder.citypickerview.widget.wheel.WheelView
import com.lljjcoder.citypickerview.widget.wheel.adapters.ArrayWheelAdapter
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType

import java.io.File
import java.util.ArrayList

import org.greenrobot.eventbus.EventBus

/**
 * Acts both as the screen and as the SignView the presenter reports back to; every callback looks
 * its views up by id each time instead of caching them.
 */
class ExamSignUpActivity : BaseActivity(), SignView {

    private var layoutId: Int = 0
    @JvmField
    var title: String = ""
    private var parentMobile = ""
    fun setLayoutId(layoutId: Int) {
        this.layoutId = layoutId
    }

    private var httpPicUrl: String? = null
    private var isuserinfo = false

    /**
     * These three hold region codes, not names: they are filled from the saved user info or from
     * picker results at indices 3 to 5, and are sent as province, city and area on submit.
     */
    var areatext: String? = null
    var citytext: String? = null
    var provincetext: String? = null
    private var phonecode: String? = null
    /**
     * Grade and class ids are kept as strings; showuserInfo converts the saved numeric ids, and
     * the pickers overwrite them.
     */
    private var cuttentgradeid: String? = null
    private var currentclassid: String? = null
    /**
     * Set only when the grade picker opens; the class button checks the current grade against it.
     */
    private var listgradeandclass: List<GradeListBean.Data>? = null
    var datums: List<AreaListBean.Data>? = null
    /**
     * Zero means no school is chosen; picking a new area resets it to zero.
     */
    private var schoolid = 0
    /**
     * Launch extra passed to both the grade list and school list requests.
     */
    private var stage = 0
    /**
     * True when launched to sign up: it changes the button label, silences showmsg and makes a
     * successful submit continue to signUp.
     */
    private var isSign = false
    /**
     * Decides whether submit sends the loaded student's id or 0, and is forwarded to
     * commitUserInfo as is.
     */
    private var isPerfectMsg = false
    private var matchRegistration = 0.00 //报名钱
    override fun getLayoutId(): Int {
        return R.layout.activity_sgin_up
    }

    private lateinit var completePresent: ExamSignPresent
    /**
     * Assigned only by showuserInfo when the response has data; the submit handler checks
     * isInitialized before reading it.
     */
    private lateinit var student: ExamUserInfoBean.Data

    override fun initView() {
        setDefaultStatusBar()
        findViewById<TextView>(R.id.titile).text = "个人信息"
        isuserinfo = false
        stage = intent.getIntExtra("stage", 0)
        isSign = intent.getBooleanExtra("isSign", false)
        //报名金额
        matchRegistration = intent.getDoubleExtra("matchRegistrationMoney", 0.0)
        // Example: a fee of 30.0 gives the label 立即报名(￥30.0), because the Double is concatenated
        // as is; a fee of 0 or less shows the plain label.
        if (isSign) {
            if (matchRegistration > 0) {
                findViewById<TextView>(R.id.btn_commit).text =
                    "立即报名(￥" + matchRegistration + ")"
            } else {
                findViewById<TextView>(R.id.btn_commit).text = "立即报名"
            }

        } else {
            findViewById<TextView>(R.id.btn_commit).text = "提交资料"
        }

        isPerfectMsg = intent.getBooleanExtra("isPerfectMsg", false)
        // The presenter must be attached before the two requests below so that their callbacks
        // reach this activity.
        completePresent = ExamSignPresent()
        completePresent.attachView(this)
        // examinationId must be present and numeric; toLong has no fallback, so any other value
        // throws here.
        completePresent.getuserinfo(intent.getStringExtra("examinationId").toLong())
        completePresent.getcitylist()

    }

    override fun initListener() {

        // The safe call lets the layout leave out this row.
        findViewById<LinearLayout>(R.id.set_mobile_phone)?.setOnClickListener(MobilePhoneClickListener())
        findViewById<TextView>(R.id.btn_commit).setOnClickListener {
            // Example: with isPerfectMsg true and info loaded for student 1024, the id sent is
            // 1024; if either condition fails, it is 0.
            var userId = if (isPerfectMsg && ::student.isInitialized) student.id.toString() else "0"

            // Empty edit texts go as empty strings, unset region, grade or class fields go as
            // null, and schoolid 0 goes as "0".
            completePresent.commitUserInfo(
                httpPicUrl,
                findViewById<ClearEditText>(R.id.hint_text).text.toString(),
                findViewById<ClearEditText>(R.id.id_card).text.toString(),
                findViewById<ClearEditText>(R.id.phone_num).text.toString(),
                provincetext,
                citytext,
                areatext,
                schoolid.toString(),
                cuttentgradeid,
                currentclassid,
                findViewById<ClearEditText>(R.id.teach_name).text.toString(),
                findViewById<ClearEditText>(R.id.teach_mobile).text.toString(),
                intent.getStringExtra("examinationId"),
                userId.toLong(),
                isPerfectMsg
            )

        }

        findViewById<LinearLayout>(R.id.select_class).setOnClickListener {
            // The class list is requested only when the chosen grade appears in listgradeandclass;
            // a grade preset by showuserInfo, without the grade picker ever opening, leaves that
            // list null, so the tap does nothing.
            if (cuttentgradeid != null && cuttentgradeid!!.isNotEmpty()) {
                listgradeandclass?.forEach {
                    if (it.gradeId.toString() == cuttentgradeid) {
                        completePresent.getClassList()
                    }
                }
            } else {
                Toast.makeText(this, "请先选择年级", Toast.LENGTH_SHORT).show()
            }

        }

        findViewById<LinearLayout>(R.id.selct_grade).setOnClickListener {
            // Each tap fetches the grades again for the launch stage; the answer arrives in
            // showgrade.
            completePresent.getgradeList(stage)
        }

        findViewById<LinearLayout>(R.id.select_school).setOnClickListener {
            // areatext becomes non-null once user info loads or a full picker result arrives, so
            // the school lookup is scoped to that area code.
            if (areatext != null) {
                completePresent.getSchoolList(stage, areatext!!)
            } else {
                Toast.makeText(this, "请先选择地区", Toast.LENGTH_SHORT).show()
            }

        }
        findViewById<ImageView>(R.id.back_btn).setOnClickListener {
            finish()
        }

        findViewById<RelativeLayout>(R.id.up_load_img).setOnClickListener {
            showselectphotodia()
        }
        //选择区域
        findViewById<LinearLayout>(R.id.select_area).setOnClickListener {
            // The picker opens preset to a fixed province, city and district each time, not to the
            // current selection.
            var mCityPicker = CityPicker.Builder(this@ExamSignUpActivity)
                .textSize(16)
                .title("地址选择")
                .titleTextColor("#000000")
                .setLineColor("#ECECEC")
                .backgroundPop(0xa0000000.toInt())
                .confirTextColor("#3779E9")
                .cancelTextColor("#000000")
                .province("陕西省")
                .city("西安市")
                .district("碑林区")
                .textColor(0xff303F9F.toInt())
                .provinceCyclic(true)
                .cityCyclic(false)
                .districtCyclic(false)
                .visibleItemsCount(7)
                .itemPadding(10)
                .onlyShowProvinceAndCity(false)
                .build()
//城市选择器的监听，选择完城市后点击确定按钮返回的数据
            mCityPicker.setOnCityItemClickListener(object : CityPicker.OnCityItemClickListener {
                override fun onSelected(vararg citySelected: String?) {
                    //区县
                    var district = citySelected[2]!!
                    //城市
                    var city = citySelected[1]!!
                    //省份
                    var province = citySelected[0]!!

                    //城市名去掉省份后只剩“市”时，补上省份名
                    var city2 = city.replace(province, "").trim { it <= ' ' }
                    // Example: province 北京 with city 北京市 leaves 市 after the province is removed,
                    // which becomes 北京市 again; 西安市 under 陕西省 is left unchanged.
                    if (city2 == "市") city2 = province + city2

                    findViewById<TextView>(R.id.area).text =
                        province.trim { it <= ' ' } + "-" + city2 + "-" + district.trim { it <= ' ' }
                    Log.d("TAG", "initListener: " + citySelected)
                    // Codes are taken only when the picker returns more than five values, at
                    // indices 3 to 5; with names alone the old codes stay while the shown text
                    // changes.
                    if (citySelected.size > 5) {
                        areatext = citySelected[3]
                        citytext = citySelected[4]
                        provincetext = citySelected[5]
                    }
                    // A new area invalidates the chosen school, so its name and id are cleared.
                    cleardata(0)

                }
            })

//显示
            mCityPicker.show()

        }

    }


    /**
     * Only type 0 (area changed) clears anything; the school and grade pickers pass 1 and 2, which
     * match no branch.
     */
    fun cleardata(type: Int) {

        when (type) {
            0 -> {
                findViewById<TextView>(R.id.school_name).text = ""
                schoolid = 0
            }
        }
    }

    /**
     * The gallery and the camera request are both started from showselectphotodia.
     * Any result other than RESULT_OK is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    //图片选择结果回调
                    var selectList = PictureSelector.obtainMultipleResult(data)
                    // With cropping on, cutPath holds the 1:1 image; a pick left uncropped has only
                    // realPath. The preview updates at once.
                    // httpPicUrl still holds the old avatar until showuserico delivers the
                    // uploaded URL.
                    Glide.with(this).load(File(selectList[0].cutPath ?: selectList[0].realPath)).into(findViewById<RCImageView>(R.id.ico_img))
                    completePresent.uploadimg(selectList[0])
                }

                PictureConfig.REQUEST_CAMERA -> {
                    //图片选择结果回调
                    var selectList = PictureSelector.obtainMultipleResult(data)
                    // Camera results treat an empty cutPath like a missing one and fall back to
                    // realPath.
                    if (selectList[0].cutPath.isNullOrEmpty()) {
                        Glide.with(this).load(File(selectList[0].realPath)).into(findViewById<RCImageView>(R.id.ico_img))
                    } else {
                        Glide.with(this).load(File(selectList[0].cutPath)).into(findViewById<RCImageView>(R.id.ico_img))

                    }
                    // Uploads the picked image; the new URL reaches httpPicUrl later through
                    // showuserico.
                    completePresent.uploadimg(selectList[0])
                }
            }

        }
    }

    /**
     * Both choices crop to 1:1 and use the request codes that onActivityResult switches on; the
     * dialog closes once the picker is launched.
     */
    private fun showselectphotodia() {
        var selectdia = DialogUtils.getinstence().initDialog(this, R.layout.dia_select_pictype, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        selectdia.findViewById<TextView>(R.id.take_photo).setOnClickListener {
            PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .isEnableCrop(true)// 是否裁剪
                .withAspectRatio(1, 1)// 比例 1:1
                .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎
                .forResult(PictureConfig.REQUEST_CAMERA)
            selectdia.dismiss()
        }
        selectdia.findViewById<TextView>(R.id.select_photo).setOnClickListener {
            PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .isEnableCrop(true)// 是否裁剪 true or false
                .withAspectRatio(1, 1)// 比例 1:1
                .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎
                .forResult(PictureConfig.CHOOSE_REQUEST)
            selectdia.dismiss()
        }
        selectdia.show()
    }

    /**
     * Fills every form field from the saved record and keeps its ids as strings for submit; with
     * null data nothing changes and student stays uninitialized, so submit sends id 0.
     */
    override fun showuserInfo(baseUserInfoBean: ExamUserInfoBean) {
        if (baseUserInfoBean.data != null) {
            student = baseUserInfoBean.data
            // Starts as the stored avatar URL, so an unchanged photo is resubmitted as is.
            httpPicUrl = student.avatar
            Glide.with(this).load(student.avatar).into(findViewById<RCImageView>(R.id.ico_img))
            findViewById<ClearEditText>(R.id.hint_text).setText(student.realname)
            findViewById<ClearEditText>(R.id.id_card).setText(student.pid)
            phonecode = student.telephone
            findViewById<ClearEditText>(R.id.phone_num).setText(student.telephone)
            areatext = student.regionDistrictId.toString()
            citytext = student.regionCityCode.toString()
            provincetext = student.regionProvinceCode.toString()
            schoolid = student.schoolId
            cuttentgradeid = student.gradeId.toString()
            currentclassid = student.classisId.toString()
            findViewById<TextView>(R.id.area).text =
                student.regionProvinceName + "-" + student.regionCityName + "-" + student.regionDistrictName
            findViewById<TextView>(R.id.school_name).text = student.schoolName
            findViewById<TextView>(R.id.grade_name).text = student.gradeName
            findViewById<TextView>(R.id.class_name).text = student.classisName
            findViewById<ClearEditText>(R.id.teach_name).setText(student.teacherName)
            findViewById<ClearEditText>(R.id.teach_mobile).setText(student.teacherPhone)

            // Optional view, hence the safe call.
            findViewById<TextView>(R.id.student_code_text)?.text = student.id.toString()
        }
    }

    /**
     * Upload result: the submit handler reads this field, so a submit tapped before it arrives
     * sends the previous URL.
     */
    override fun showuserico(httpPicUrl: String) {
        this.httpPicUrl = httpPicUrl
    }


    /**
     * Stores the region list from initView's request; the city picker in initListener is not built
     * from it.
     */
    override fun showcitylist(datums: List<AreaListBean.Data>) {
        this.datums = datums
    }

    /**
     * Builds a bottom wheel dialog listing school names in the order received; OK maps the wheel's
     * currentItem back to the same index in datums for both name and id.
     */
    override fun showSchool(datums: List<SchoolBean.Data>) {
        var builder = DialogUtils.getinstence().initDialog(this, R.layout.dia_select_school, Gravity.BOTTOM)
        var mViewProvince: WheelView = builder.findViewById(R.id.id_province) as WheelView
        builder.findViewById<TextView>(R.id.cancel_btn).setOnClickListener(SchoolCancelClickListener(builder))
        // also makes the tips row visible and still returns it, so the click listener attaches to
        // the same view.
        builder.findViewById<RelativeLayout>(R.id.select_school_tips).also {
            it.visibility = View.VISIBLE
        }.setOnClickListener(SchoolTipsClickListener())
        builder.findViewById<TextView>(R.id.okbtn).setOnClickListener {
            builder.dismiss()
            findViewById<TextView>(R.id.school_name).text =
                datums[mViewProvince.currentItem].schoolName
            schoolid = datums[mViewProvince.currentItem].id
            // Type 1 matches no branch in cleardata, so nothing else is reset.
            cleardata(1)
        }
        mViewProvince.setShadowColor(Color.parseColor("#B3FFFFFF"), Color.parseColor("#B3FFFFFF"), Color.parseColor("#B3FFFFFF")
        )

        val list = ArrayList<String>()

        datums.forEach {
            list.add(it.schoolName)
        }
        var schoolarray = list.toTypedArray<String>()
        val mAdapter = ArrayWheelAdapter<String>(this, schoolarray)
        mViewProvince.setViewAdapter(mAdapter)
        builder.show()

    }

    /**
     * Same wheel dialog and layout as the school picker; the chosen class's id is stored as a
     * string for submit.
     */
    private fun showclasspop(gradeClassList: List<ClassListBean.Data>) {
        var builder = DialogUtils.getinstence().initDialog(this, R.layout.dia_select_school, Gravity.BOTTOM)
        var mViewProvince: WheelView = builder.findViewById(R.id.id_province) as WheelView
        builder.findViewById<TextView>(R.id.cancel_btn).setOnClickListener(ClassCancelClickListener(builder))
        builder.findViewById<TextView>(R.id.okbtn).setOnClickListener {
            builder.dismiss()
            findViewById<TextView>(R.id.class_name).text =
                gradeClassList[mViewProvince.currentItem].classesName
            currentclassid = gradeClassList[mViewProvince.currentItem].classesId.toString()
        }
        mViewProvince.setShadowColor(Color.parseColor("#B3FFFFFF"), Color.parseColor("#B3FFFFFF"), Color.parseColor("#B3FFFFFF")
        )

        val list = ArrayList<String>()

        gradeClassList.forEach {
            list.add(it.classesName)
        }
        var schoolarray = list.toTypedArray<String>()
        val mAdapter = ArrayWheelAdapter<String>(this, schoolarray)
        mViewProvince.setViewAdapter(mAdapter)
        builder.show()
    }

    override fun showgrade(datums: List<GradeListBean.Data>) {
        // Kept so that the class button can check that the current grade belongs to this list.
        listgradeandclass = datums
        var builder = DialogUtils.getinstence().initDialog(this, R.layout.dia_select_school, Gravity.BOTTOM)
        var mViewProvince: WheelView = builder.findViewById(R.id.id_province) as WheelView
        builder.findViewById<TextView>(R.id.cancel_btn).setOnClickListener(GradeCancelClickListener(builder))
        builder.findViewById<TextView>(R.id.okbtn).setOnClickListener {
            builder.dismiss()
            findViewById<TextView>(R.id.grade_name).text =
                datums[mViewProvince.currentItem].gradeName
            // Stored as a string to match the comparison in the class button handler.
            cuttentgradeid = datums[mViewProvince.currentItem].gradeId.toString()
            cleardata(2)
        }
        mViewProvince.setShadowColor(Color.parseColor("#B3FFFFFF"), Color.parseColor("#B3FFFFFF"), Color.parseColor("#B3FFFFFF")
        )

        val list = ArrayList<String>()

        datums.forEach {
            list.add(it.gradeName)
        }
        var schoolarray = list.toTypedArray<String>()
        val mAdapter = ArrayWheelAdapter<String>(this, schoolarray)
        mViewProvince.setViewAdapter(mAdapter)
        builder.show()
    }


    /**
     * During sign-up, presenter messages are not shown; errors still appear through showerr.
     */
    override fun showmsg(s: String) {
        if (!isSign) {
            Toast.makeText(this, s, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The list refresh is posted before signUp, so it goes out even if sign-up fails later;
     * without sign-up the screen simply closes.
     */
    override fun jumptomain() {
        EventBus.getDefault().post(Event.ReFreshExamList())
        if (isSign) {
            completePresent.signUp(intent.getStringExtra("stageDetailId"))
        } else {
            finish()
        }
    }

    override fun jumpToSuccess() {
        refreshAndSuccess()
    }

    /**
     * On the sign-up path this posts a second refresh, then opens the success screen with
     * stageDetailId passed as testPaperId and closes this one.
     */
    private fun refreshAndSuccess() {
        EventBus.getDefault().post(Event.ReFreshExamList())
        val intent = Intent()
        intent.putExtra("testPaperId", this.intent.getStringExtra("stageDetailId"))
        intent.setClass(this, SignUpSuccessActivity::class.java)
        startActivity(intent)
        finish()
    }

    override fun destoryData() {

    }

    override fun hideLoding() {
    }

    override fun showLoding(msg: String?) {

    }

    override fun showclassList(data: List<ClassListBean.Data>) {
        showclasspop(data)
    }

    /**
     * Shows the order name and the price of the first order item, which must be a
     * RequestVipBean.OrderItemDTO or the cast throws.
     */
    override fun showShareDia(payitem: OrderBean.Data, price: SignUpBean) {
        var shareDia = DialogUtils.getinstence().initDialog(
            this,
            R.layout.dia_pay,
            Gravity.BOTTOM
        )
        val price_text: TextView = shareDia.findViewById(R.id.price_text)
        shareDia.findViewById<TextView>(R.id.menu_text).text = price.data.orderName
        price_text.text =
            "￥${(price.data.orderItemDTOList[0] as RequestVipBean.OrderItemDTO).itemPrice}"
        shareDia.findViewById<ImageView>(R.id.close_btn)
            .setOnClickListener(object : CloseClickListener(shareDia) {})

        // Shares the payment link through ShareSDK's Wechat platform, then goes straight to the
        // success screen without waiting for payment.
        shareDia.findViewById<TextView>(R.id.sendtowx).setOnClickListener {
            ShareUtil.showShare(
                Wechat.NAME,
                payitem.title,
                "www.baidu.com",
                payitem.content,
                payitem.image,
                payitem.payUrl
            )
            shareDia.dismiss()
            refreshAndSuccess()
        }
        shareDia.findViewById<TextView>(R.id.sendtozfb)
            .setOnClickListener(object : ZfbClickListener(shareDia) {})
        shareDia.show()
    }


    /**
     * Null errors are dropped without a message.
     */
    override fun showerr(err: String?) {
        err?.let { Toast.makeText(this, it, Toast.LENGTH_SHORT).show() }
    }


}
