package com.example.login.view

import com.example.common.core.BaseMvpView

interface ValidatePhoneView : BaseMvpView {
    fun showmsg(s: String)

    /**
     * Starts the resend countdown of the code button.
     */
    fun startcount()

    /**
     * The old phone is verified: go on to bind the new one.
     */
    fun jumptonext()
}
