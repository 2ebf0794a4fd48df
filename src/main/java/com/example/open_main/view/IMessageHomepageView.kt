/*
 * One callback that sets the list of message entries to show.
 */
package com.example.open_main.view

import com.example.common.core.BaseMvpView
import com.example.open_main.bean.MessageListBean

interface IMessageHomepageView : BaseMvpView {
    fun setListData(listData: List<MessageListBean.Data>)
}
