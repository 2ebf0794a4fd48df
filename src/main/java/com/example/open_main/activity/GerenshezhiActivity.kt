/*
 * Shows the personal data screen, a list of rows that each open an editor or picker when tapped.
 * Views are bound lazily through kotterknife, and initView clears the title, switches to dark
 * status bar icons and then wires the row clicks. The name, teacher name and teacher phone rows
 * each start their own activity with no extras. The region row opens an address picker from
 * AddressSeleUtils.
 */
package com.example.open_main.activity

import android.content.Intent
import android.widget.RelativeLayout
import android.widget.TextView
import com.example.common.core.BaseActivity
import com.example.common.util.AddressSeleUtils
import com.example.main.R
import kotterknife.bindView

class GerenshezhiActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return layoutId
    }
    /**
     * getLayoutId returns this field, which is set as the instance is constructed, so the base
     * class must not call getLayoutId from its own constructor.
     */
    private val layoutId = R.layout.activity_personal_data

    /**
     * bindView finds each view on first access, so none of these may be read before the base class
     * has set the layout.
     */
    private val rlMyAcatar : RelativeLayout by bindView(R.id.rl_my_acatar)// 更改头像
    private val rlMyName : RelativeLayout by bindView(R.id.rl_my_name)//更改昵称
    private val rlMyStudentNumber : RelativeLayout by bindView(R.id.rl_my_student_number)
    private val rlMyRegion : RelativeLayout by bindView(R.id.rl_my_region)
    private val rlMyAge : RelativeLayout by bindView(R.id.rl_my_age)
    private val rlMySchool : RelativeLayout by bindView(R.id.rl_my_school)
    private val rlTracherName : RelativeLayout by bindView(R.id.rl_tracher_name)
    private val tvDiqu : TextView by bindView(R.id.tv_diqu)
    private val rlTeacherPhone : RelativeLayout by bindView(R.id.rl_teacher_phone)
    private val rlMyIdentityCard : RelativeLayout by bindView(R.id.rl_my_identity_card)
    override fun initView() {
        initTitle("", "", 0)
        setAndroidNativeLightStatusBar(this , true)
        onclick()
    }

    /**
     * Called once from initView; each tap registers nothing new, it only runs the stored handler.
     */
    private fun onclick() {
        rlMyAcatar.setOnClickListener { }
        rlMyName.setOnClickListener {
            // The name row launches XIuGaiTouxiangActivity as it stands.
            val intent = Intent(this@GerenshezhiActivity, XIuGaiTouxiangActivity::class.java)
            startActivity(intent)
        }
        rlMyRegion.setOnClickListener {
            // The picker gets this activity as its context and tvDiqu as the text view tied to the
            // chosen region.
            AddressSeleUtils.initSelectedProvince(this@GerenshezhiActivity,tvDiqu)
        }
        rlMyAge.setOnClickListener { }
        rlMySchool.setOnClickListener { }
        rlTracherName.setOnClickListener {
            val intent = Intent(this@GerenshezhiActivity, XiuGaiTeacherNameActivity::class.java)
            startActivity(intent)
        }
        rlTeacherPhone.setOnClickListener {
            val intent = Intent(this@GerenshezhiActivity, XiuGaiTeacherPhoneActivity::class.java)
            startActivity(intent)
        }
        rlMyIdentityCard.setOnClickListener { }

    }

    override fun destoryData() {

    }
}
