package com.example.login.view

import com.example.common.core.BaseMvpView

interface BindNewPhoneView : BaseMvpView {
    fun showmsg(s: String)

    /**
     * Starts the resend countdown of the code button.
     */
    fun startcount()

    /**
     * The new phone is bound: go back to the phone screen.
     */
    fun jumptonext()
}
