/*
 * View for a screen that shows one fetched text.
 */
package com.example.login.view

import com.example.common.core.BaseMvpView

interface TextContentView : BaseMvpView {
    /**
     * contentText is HTML.
     */
    fun showText(contentText: String)
}
