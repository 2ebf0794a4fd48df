/*
 * Gets the list of message entries and a separate call to refresh.
 */
package com.example.open_main.view

import com.example.common.core.BaseMvpView
import com.example.open_main.bean.SingleMessageListBean

interface MessageOfNotifyView : BaseMvpView {
    fun showList(list: List<SingleMessageListBean.MessageBean>)
    fun refresh()
}
