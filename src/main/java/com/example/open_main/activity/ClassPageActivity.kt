/*
 * Shows the current user's class as two lists, one for the teacher and one for the students, plus
 * a student count. initView sets up both RecyclerViews with their own adapters, attaches a
 * ClassPagePresent to this view and then asks it for the members. The presenter answers through
 * showClassMember, which fills both adapters. The loading, user-info and error callbacks of
 * ClassPageView do nothing here.
 */
package com.example.open_main.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.common.core.BaseActivity
import com.example.main.R
import com.example.open_main.adapter.ClassMemberAdapter
import com.example.open_main.adapter.ClassMemberTeacherAdapter
import com.example.open_main.bean.BaseUserInfoBean
import com.example.open_main.bean.ClassMemberBean
import com.example.open_main.presenter.ClassPagePresent
import com.example.open_main.view.ClassPageView

class ClassPageActivity: BaseActivity(), ClassPageView {
    private var classId: Long = 0
    private lateinit var classPagePresent: ClassPagePresent
    private var jumpType: Int = 0
    override fun destoryData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_class_page
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setAndroidNativeLightStatusBar(this, true)
    }
    override fun initView() {
        findViewById<TextView>(R.id.titile).text = "我的班级"
        // The presenter must be attached before getClassMember is called at the end of initView,
        // so its reply has a view to call back into.
        classPagePresent = ClassPagePresent()
        classPagePresent.attachView(this)
        findViewById<RecyclerView>(R.id.teacher_list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.teacher_list).adapter = ClassMemberTeacherAdapter(R.layout.item_class_member)
        // Fixed size tells RecyclerView that adapter changes never resize the list itself; nested
        // scrolling is switched off for both lists.
        findViewById<RecyclerView>(R.id.teacher_list).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.teacher_list).isNestedScrollingEnabled = false

        findViewById<RecyclerView>(R.id.student_list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.student_list).adapter = ClassMemberAdapter(R.layout.item_class_member)
        findViewById<RecyclerView>(R.id.student_list).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.student_list).isNestedScrollingEnabled = false
        // This is called last because showClassMember casts both adapters, so they must already be
        // set.
        classPagePresent.getClassMember()

    }

    override fun initListener() {
        super.initListener()
        findViewById<ImageView>(R.id.back_btn).setOnClickListener {
            finish()
        }
    }

    /**
     * The single teacher is wrapped in a one-item list for its adapter. The count comes from the
     * student list's size, so three students show as "3人".
     */
    override fun showClassMember(data: ClassMemberBean.Data) {
        (findViewById<RecyclerView>(R.id.teacher_list).adapter as ClassMemberTeacherAdapter).setList(mutableListOf(data.teacher))
        (findViewById<RecyclerView>(R.id.student_list).adapter as ClassMemberAdapter).setList(data.student)
        findViewById<TextView>(R.id.student_num).text = "${data.student.size}人"
    }

    override fun showuserInfo(baseUserInfoBean: BaseUserInfoBean) {

    }

    override fun showLoding(msg: String) {

    }

    override fun hideLoding() {

    }

    override fun showerr(err: String) {

    }

}
