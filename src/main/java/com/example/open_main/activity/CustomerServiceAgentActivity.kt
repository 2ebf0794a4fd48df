/*
 * Shows a customer service chat as a list: it loads the initial tips from the presenter, then
 * echoes each user message into the list and asks the presenter for a reply. A user message
 * arrives from the keyboard's send action or as an EventBus event, and both take the same path.
 * The message is added to the adapter, the list scrolls to the end, the keyboard closes and
 * getServiceCallback is called. The presenter reports back through the ServiceTipsView callbacks.
 * addServiceTipsBack appends the reply and scrolls to it.
 */
package com.example.open_main.activity

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.common.core.BaseActivity
import com.example.common.util.ActivityUtil
import com.example.common.util.Event
import com.example.main.R
import com.example.open_main.adapter.CustomerServiceAdapter
import com.example.open_main.bean.ServiceTipsBean
import com.example.open_main.presenter.CustomerServicePresent
import com.example.open_main.view.ServiceTipsView
import com.example.open_teach.massage.adapters.TestBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CustomerServiceAgentActivity : BaseActivity(),ServiceTipsView {
    lateinit var adapter: CustomerServiceAdapter
    private lateinit var customerServicePresent: CustomerServicePresent
    val data = mutableListOf<TestBean>()
    private val layoutId: Int = R.layout.activity_message_of_class

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initView() {
        setDefaultStatusBar()
        // Registering here is what lets onEvent receive SendSerViceMsg posts.
        EventBus.getDefault().register(this)
        adapter = CustomerServiceAdapter()
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = layoutManager

        customerServicePresent = CustomerServicePresent()
        // Must run before getServiceMsg so the presenter has a view to deliver results to.
        customerServicePresent.attachView(this)

        //获取客服提示列表
        customerServicePresent.getServiceMsg()

        findViewById<EditText>(R.id.user_input).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    val msg = findViewById<EditText>(R.id.user_input).text.toString()
                    // The user's own message is built with 1 as the first argument, while replies
                    // in addServiceTipsBack get itemType 2, so the adapter can tell the two apart.
                    adapter.addData(ServiceTipsBean.Data(1,null, mutableListOf(),msg))
                    moveToPosition(adapter.data.lastIndex)
                    findViewById<EditText>(R.id.user_input).setText("")
                    ActivityUtil.closeKeyboard( this@CustomerServiceAgentActivity)
                    customerServicePresent.getServiceCallback(msg)
                }
                // Returning false leaves the event unconsumed, so the system still applies its
                // default handling for the action.
                return false
            }

        })
    }

    /**
     * MAIN delivery keeps the adapter and RecyclerView updates on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event.SendSerViceMsg) {
        //接收用户点击事件
        val msg = event.msgTitle
        adapter.addData(ServiceTipsBean.Data(1,null, mutableListOf(),msg))
        moveToPosition(adapter.data.lastIndex)


        //收起软键盘，展示用户输入msg
        ActivityUtil.closeKeyboard( this)
        customerServicePresent.getServiceCallback(msg)
    }

    override fun initData() {
        adapter.notifyDataSetChanged()

    }

    /**
     * Brings the item at position to the top of the list.
     */
    fun moveToPosition(position: Int) {

        val firstItem = findViewById<RecyclerView>(R.id.recycler_view).getChildLayoutPosition(findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0))
        val lastItem = findViewById<RecyclerView>(R.id.recycler_view).getChildLayoutPosition(findViewById<RecyclerView>(R.id.recycler_view).getChildAt(findViewById<RecyclerView>(R.id.recycler_view).childCount - 1))
        // If the target row is already attached, scrolling by its top edge aligns it with the top.
        // For example, with rows 5 to 12 attached, target 8 is child index 3, and the list scrolls
        // by that child's top offset.
        if (position >= firstItem && position <= lastItem) {
            val top = findViewById<RecyclerView>(R.id.recycler_view).getChildAt(position - firstItem).top
            findViewById<RecyclerView>(R.id.recycler_view).smoothScrollBy(0,top)
        } else {
            // A row that is not attached has no view to measure, so the list scrolls until the
            // adapter position is visible.
            findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(position)
        }
    }

    override fun destoryData() {
    }

    override fun showLoding(msg: String?) {

    }

    override fun hideLoding() {

    }

    override fun showerr(err: String?) {

    }

    override fun showServiceTips(it: ServiceTipsBean?) {
        // The `!!` makes a null bean throw NullPointerException instead of adding nothing.
        adapter.addData(it!!.data)
        adapter.notifyDataSetChanged()
    }

    override fun addServiceTips(t: ServiceTipsBean?) {
        adapter.addData(t!!.data)
        adapter.notifyDataSetChanged()
    }

    override fun addServiceTipsBack(t: ServiceTipsBean?) {
        // Setting itemType to 2 marks the bean as a reply before it is added.
        t!!.data.itemType=2
        adapter.addData(t.data)
        adapter.notifyDataSetChanged()
        moveToPosition(adapter.data.lastIndex)
        ActivityUtil.closeKeyboard( this)
    }

}
