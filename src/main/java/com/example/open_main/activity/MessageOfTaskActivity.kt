/*
 * Shows the task-message list. initView attaches a presenter to this view, sets up a vertical
 * recycler view with an empty-data placeholder, and asks the presenter for messages with the
 * argument 4. The presenter returns results through showList, which replaces the adapter's rows
 * and then posts a RefreshMessageList event on the default EventBus. refresh repeats the same
 * request.
 */
package com.example.open_main.activity

import androidx.recyclerview.widget.LinearLayoutManager

import com.example.common.core.BaseActivity
import com.example.common.util.Event
import com.example.main.R
import com.example.open_main.adapter.MessageOfTaskAdapter
import com.example.open_main.bean.SingleMessageListBean
import com.example.open_main.presenter.MessageOfNotifyPresent
import com.example.open_main.view.MessageOfNotifyView

import kotlinx.android.synthetic.main.activity_message_of_system.*

import org.greenrobot.eventbus.EventBus

class MessageOfTaskActivity : BaseActivity(), MessageOfNotifyView {

    override fun getLayoutId(): Int = R.layout.activity_message_of_system

    lateinit var adapter: MessageOfTaskAdapter
    lateinit var messageOfNotifyPresent: MessageOfNotifyPresent

    override fun initView() {
        setDefaultStatusBar()
        messageOfNotifyPresent = MessageOfNotifyPresent()
        // The view must be attached before getNotifyMessage runs, because the presenter calls back
        // into this activity with the result.
        messageOfNotifyPresent.attachView(this)
        title_view.setTitleContent("作业消息")
        adapter = MessageOfTaskAdapter()
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = adapter
        // When the list is empty, the no_data_layout placeholder is shown in place of rows.
        adapter.setEmptyView(R.layout.no_data_layout)
        messageOfNotifyPresent.getNotifyMessage(4)
    }

    override fun showLoding(msg: String?) {
        TODO("Not yet implemented")
    }

    override fun hideLoding() {
        TODO("Not yet implemented")
    }

    override fun showerr(err: String?) {
        TODO("Not yet implemented")
    }

    override fun destoryData() {
    }

    override fun showList(list: List<SingleMessageListBean.MessageBean>) {
        // setNewInstance takes a MutableList, so the list is cast rather than copied.
        adapter.setNewInstance(list as MutableList<SingleMessageListBean.MessageBean>)
        // The event is posted only after the rows are replaced, so subscribers see it once new
        // data is on screen.
        EventBus.getDefault().post(Event.RefreshMessageList())
    }

    override fun refresh() {
        messageOfNotifyPresent.getNotifyMessage(4)
    }
}
