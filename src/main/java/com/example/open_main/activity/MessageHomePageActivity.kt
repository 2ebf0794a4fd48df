/*
 * Shows the message-centre overview list and reloads it whenever another screen reports a change.
 * initView registers the activity with the default EventBus, attaches itself to a
 * MessageHomepagePresenter, binds a MessageCenterAdapter to the RecyclerView and asks for the
 * list. Results come back through setListData. Each Event.RefreshMessageList posted on the bus
 * triggers another fetch, until onDestroy unregisters the activity.
 */
package com.example.open_main.activity

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.common.core.BaseActivity
import com.example.common.util.Event
import com.example.main.R
import com.example.open_main.adapter.MessageCenterAdapter
import com.example.open_main.bean.MessageListBean
import com.example.open_main.presenter.MessageHomepagePresenter
import com.example.open_main.view.IMessageHomepageView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MessageHomePageActivity : BaseActivity(), IMessageHomepageView {


    lateinit var presenter: MessageHomepagePresenter
    lateinit var adapter: MessageCenterAdapter

    private val layoutId= R.layout.activity_message

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initData() {

    }

    override fun initView() {
        setDefaultStatusBar()
        // Registration must be paired with the unregister in onDestroy, because EventBus rejects
        // registering the same subscriber twice.
        EventBus.getDefault().register(this)

        presenter=MessageHomepagePresenter()
        // The presenter is attached before getMesageList so it has a view to deliver results to.
        presenter.attachView(this)

        adapter = MessageCenterAdapter()

        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter

        findViewById<RecyclerView>(R.id.recycler_view).layoutManager=LinearLayoutManager(this)

        presenter.getMesageList()


    }

    /**
     * MAIN thread mode runs the reload on the UI thread whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event.RefreshMessageList){
        presenter.getMesageList()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun showLoding(msg: String) {

    }

    override fun hideLoding() {

    }

    override fun showerr(err: String) {

    }

    override fun destoryData() {

    }

    override fun setListData(listData: List<MessageListBean.Data>) {
        // setNewInstance replaces the adapter's whole data set with this list instead of appending
        // to it.
        adapter.setNewInstance(listData as MutableList<MessageListBean.Data>?)
    }
}
