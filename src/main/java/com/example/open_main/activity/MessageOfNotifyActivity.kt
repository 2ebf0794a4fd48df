/*
 * Shows the notification list fetched with type code 1 and asks the message home page to refresh.
 * initView attaches the activity to a MessageOfNotifyPresent, binds a MessageOfNotifyAdapter and
 * requests the list. The presenter answers through showList. refresh() repeats the request. Unlike
 * the class screen, this adapter is not given the presenter.
 */
package com.example.open_main.activity

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.common.core.BaseActivity
import com.example.common.util.Event
import com.example.main.R
import com.example.open_main.bean.SingleMessageListBean
import com.example.open_main.presenter.MessageOfNotifyPresent
import com.example.open_main.view.MessageOfNotifyView
import com.example.open_teach.massage.adapters.MessageOfNotifyAdapter
import org.greenrobot.eventbus.EventBus

/**
 *  通知消息
 */
class MessageOfNotifyActivity : BaseActivity(), MessageOfNotifyView {

    private val layoutId = R.layout.activity_message_of_system

    lateinit var adapter: MessageOfNotifyAdapter

   lateinit var messageOfNotifyPresent: MessageOfNotifyPresent

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initView() {
        messageOfNotifyPresent=MessageOfNotifyPresent()
        messageOfNotifyPresent.attachView(this)
        setDefaultStatusBar()

        adapter = MessageOfNotifyAdapter()

        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this)
        // The empty view is set before the first load, so an empty result shows the no-data layout
        // at once.
        adapter.setEmptyView(R.layout.no_data_layout)
        // This code 1 must match the one in refresh() so that reloads show the same list.
        messageOfNotifyPresent.getNotifyMessage(1)
    }

    override fun showList(list: List<SingleMessageListBean.MessageBean>) {
        // The adapter's data is swapped out entirely, then the home page is told to reload its
        // overview.
        adapter.setNewInstance(list as MutableList<SingleMessageListBean.MessageBean>?)
        //发送刷新主页官系
        EventBus.getDefault().post(Event.RefreshMessageList())
    }

    override fun refresh() {
        messageOfNotifyPresent.getNotifyMessage(1)
    }

    override fun showLoding(msg: String) {

    }

    override fun hideLoding() {

    }

    override fun showerr(err: String) {

    }

    override fun destoryData() {

    }
}
