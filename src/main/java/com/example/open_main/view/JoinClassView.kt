/*
 * Shows messages, opens the class page and reports leaving a class.
 */
package com.example.open_main.view

import com.example.common.core.BaseMvpView

interface JoinClassView : BaseMvpView {
    fun showMsg(msg: String)
    fun jumptoClassPage()
    fun exitClassSuccess()
}
