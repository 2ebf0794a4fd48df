/*
 * Shows the list fetched with type code 2 under the title "系统消息", and tells the message home page
 * to refresh. initView attaches the activity to a MessageOfNotifyPresent, sets the title, binds a
 * MessageOfSystemAdapter and requests the list. The presenter answers through showList, and
 * refresh() repeats the request with the same code. The empty view is installed only once a result
 * has arrived.
 */
package com.example.open_main.activity

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.common.core.BaseActivity
import com.example.common.util.Event
import com.example.common.view.TitleView
import com.example.main.R
import com.example.open_main.adapter.MessageOfSystemAdapter
import com.example.open_main.bean.SingleMessageListBean
import com.example.open_main.presenter.MessageOfNotifyPresent
import com.example.open_main.view.MessageOfNotifyView
import org.greenrobot.eventbus.EventBus

class MessageOfSystemActivity : BaseActivity(), MessageOfNotifyView {
    lateinit var adapter: MessageOfSystemAdapter

    private val layoutId = R.layout.activity_message_of_system

    lateinit var messageOfNotifyPresent: MessageOfNotifyPresent


    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initView() {
        setDefaultStatusBar()
        messageOfNotifyPresent= MessageOfNotifyPresent()
        messageOfNotifyPresent.attachView(this)
        // The title is set in code on the TitleView, not taken from the layout.
        findViewById<TitleView>(R.id.title_view).setTitleContent("系统消息")
        adapter = MessageOfSystemAdapter()
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this)
        // This code 2 must match the one in refresh() so that reloads show the same list.
        messageOfNotifyPresent.getNotifyMessage(2)
    }

    override fun showLoding(msg: String) {
        TODO("Not yet implemented")
    }

    override fun hideLoding() {
        TODO("Not yet implemented")
    }

    override fun showerr(err: String) {
        TODO("Not yet implemented")
    }

    override fun destoryData() {

    }

    override fun showList(list: List<SingleMessageListBean.MessageBean>) {
        adapter.setNewInstance(list as MutableList<SingleMessageListBean.MessageBean>?)
        //发送刷新主页官系
        EventBus.getDefault().post(Event.RefreshMessageList())
        // The no-data layout is installed here after each delivery. Until the first result
        // arrives, an empty list shows nothing at all.
        adapter.setEmptyView(R.layout.no_data_layout)
    }

    override fun refresh() {
        messageOfNotifyPresent.getNotifyMessage(2)
    }
}
