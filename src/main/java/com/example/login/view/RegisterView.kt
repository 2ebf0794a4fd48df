package com.example.login.view

import com.example.common.core.BaseMvpView

/**
 * View of registration and of the password reset.
 */
interface RegisterView : BaseMvpView {
    /**
     * Starts the resend countdown of the code button.
     */
    fun startcount()

    fun showmsg(s: String)

    /**
     * Done: isPerfect holds the profile state (0 means it still has to be completed); the reset
     * passes an empty array and token.
     */
    fun jumptocomplateinfo(isPerfect: IntArray, token: String)
}
