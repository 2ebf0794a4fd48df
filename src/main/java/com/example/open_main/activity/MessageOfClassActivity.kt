/*
 * Shows the notification list fetched with type code 3 and tells the message home page to refresh.
 * initView attaches the activity to a MessageOfNotifyPresent, passes that same presenter to the
 * adapter, binds the RecyclerView and requests the list. The presenter answers through showList.
 * refresh() repeats the same request.
 */
package com.example.open_main.activity

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.common.core.BaseActivity
import com.example.common.util.Event
import com.example.main.R
import com.example.open_main.adapter.MessageOfClassAdapter
import com.example.open_main.bean.SingleMessageListBean
import com.example.open_main.presenter.MessageOfNotifyPresent
import com.example.open_main.view.MessageOfNotifyView
import org.greenrobot.eventbus.EventBus

/**
 * 班级通知
 */
class MessageOfClassActivity : BaseActivity(), MessageOfNotifyView {

    private val layoutId = R.layout.activity_message_of_new_class

    lateinit var adapter: MessageOfClassAdapter

    lateinit var messageOfNotifyPresent: MessageOfNotifyPresent

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initView() {
        messageOfNotifyPresent =
            MessageOfNotifyPresent()
        // The view is attached before anything can use the presenter, including the adapter that
        // receives it on the next lines.
        messageOfNotifyPresent.attachView(this)
        setDefaultStatusBar()
        adapter = MessageOfClassAdapter()
        // The adapter holds the very presenter whose view is this activity.
        adapter.setMessageOfNotifyPresent(messageOfNotifyPresent)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this)
        // The empty view is set before the first load, so an empty result shows the no-data
        // layout.
        adapter.setEmptyView(R.layout.no_data_layout)
        // The same code 3 is used in refresh(); changing only one of them would make a refresh
        // load a different list.
        messageOfNotifyPresent.getNotifyMessage(3)

    }

    override fun showList(list: List<SingleMessageListBean.MessageBean>) {
        // After the list is replaced, RefreshMessageList is posted so a subscribed home page
        // fetches its overview again.
        adapter.setNewInstance(list as MutableList<SingleMessageListBean.MessageBean>?)

        //发送刷新主页官系
        EventBus.getDefault().post(Event.RefreshMessageList())
    }

    override fun refresh() {
        messageOfNotifyPresent.getNotifyMessage(3)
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
