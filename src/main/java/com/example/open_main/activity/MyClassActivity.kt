/*
 * Shows the user's class and handles joining, leaving and renaming. onCreate registers this
 * activity on the default EventBus. initView attaches a presenter and requests the class list,
 * which comes back through showMyClassList and fills the adapter with no entries or one. The
 * ExitClass, ShowClassPage, CommitStr and ExitClassRefresh events become presenter calls. The
 * right-hand text opens JoinClassActivity, telling it whether a class is already listed.
 * showMsgAndjumpMain posts ShowAddClassPage and closes the screen.
 */
package com.example.open_main.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.example.common.core.BaseActivity
import com.example.common.util.DialogUtils
import com.example.common.util.Event
import com.example.main.R
import com.example.open_main.adapter.MyClassAdapter
import com.example.open_main.bean.MyClassInfoBean
import com.example.open_main.presenter.MyClassPresent
import com.example.open_main.view.MyClassView

import kotlinx.android.synthetic.main.activity_my_class.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyClassActivity : BaseActivity(), MyClassView {

    /**
     * Assigned in initView. Any subscribed event that arrives before then would throw when it
     * reaches this field.
     */
    private lateinit var myClassPresent: MyClassPresent


    override fun getLayoutId(): Int = R.layout.activity_my_class
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultStatusBar(R.color.colorgray, true)
        EventBus.getDefault().register(this)

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event.ExitClass) {
        // This reads the first adapter entry, so the list must hold a class before the dialog
        // opens. The cancel listener does nothing, and only the confirm listener calls exitClass.
        DialogUtils.getinstence().showConfirmdia(this, "退出班级", "确定退出${(class_list.adapter as MyClassAdapter).data[0].classesName}吗？", View.OnClickListener { }, View.OnClickListener { view ->
            myClassPresent.exitClass()

        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event.ShowClassPage) {
        myClassPresent.getMyClassList()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event.CommitStr) {
        // Only the "修改姓名" type is handled. Any other typeStr is ignored.
        when (event.typeStr) {
            "修改姓名" -> {
                myClassPresent.modifyUserName(event.inputStr)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshClass(event: Event.ExitClassRefresh) {
        myClassPresent.getMyClassList()
    }

    override fun initListener() {
        super.initListener()
        back_btn.setOnClickListener(View.OnClickListener { finish() })

        right_text.setOnClickListener(View.OnClickListener {
            val classAdapter = (class_list.adapter as MyClassAdapter)
            // hasClass is true when the adapter holds any entry. For example, size 1 gives true
            // and size 0 gives false.
            var hasClass = false
            if (classAdapter.data.size > 0) {
                hasClass = true
            }
            val intent = Intent().apply {
                putExtra("title", "加入班级")
                putExtra("hasClass", hasClass)
                setClass(this@MyClassActivity, JoinClassActivity::class.java)
            }
            startActivity(intent)

        })
    }

    override fun initView() {
        right_text.visibility=View.VISIBLE
        right_text.text="加入新班"


        // This is null if the launching intent carried no "title" extra.
        titile.text = intent.getStringExtra("title")
        class_list.layoutManager = LinearLayoutManager(this)
        val myClassAdapter = MyClassAdapter(R.layout.item_my_class)
        class_list.adapter = myClassAdapter
        myClassPresent = MyClassPresent()
        myClassPresent.attachView(this)
        myClassPresent.getMyClassList()

    }

    /**
     * If data or data.data is null, the adapter gets an empty list and the placeholder shows.
     * Otherwise it gets a one-element list, which is the entry the exit dialog reads at index 0.
     */
    override fun showMyClassList(data: MyClassInfoBean?) {
        (class_list.adapter as MyClassAdapter).setEmptyView(R.layout.no_data_layout)
        val classData = data?.data
        if (classData == null) {
            (class_list.adapter as MyClassAdapter).setNewInstance(arrayListOf())
        } else {
            (class_list.adapter as MyClassAdapter).setNewInstance(arrayListOf(classData))

        }
    }

    override fun showLoding(msg: String?) {
    }

    override fun hideLoding() {
    }

    override fun showerr(err: String?) {
    }

    override fun showMsg(s: String) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show()
    }

    /**
     * The toast is shown and ShowAddClassPage is posted before finish closes this screen.
     */
    override fun showMsgAndjumpMain(s: String) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show()
        EventBus.getDefault().post(Event.ShowAddClassPage())
        finish()
    }

    override fun destoryData() {

    }

}
