package com.example.login.view

import com.example.common.core.BaseMvpView

interface LoginView : BaseMvpView {
    fun showmsg(s: String)

    /**
     * Starts the resend countdown of the code button.
     */
    fun startcount()

    /**
     * Logged in: isPerfect holds the profile state (0 means it still has to be completed).
     */
    fun jumptocomplateinfo(isPerfect: IntArray, token: String)
}
