/*
 * Class info may be null; messages come either plain or together with a jump to main.
 */
package com.example.open_main.view

import com.example.common.core.BaseMvpView
import com.example.open_main.bean.MyClassInfoBean

interface MyClassView : BaseMvpView {
    fun showMyClassList(data: MyClassInfoBean?)
    fun showMsg(s: String)
    fun showMsgAndjumpMain(s: String)
}
