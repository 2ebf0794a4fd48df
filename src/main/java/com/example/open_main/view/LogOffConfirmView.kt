/*
 * Adds a single callback, finishPage, to those of BaseMvpView.
 */
package com.example.open_main.view

import com.example.common.core.BaseMvpView

interface LogOffConfirmView : BaseMvpView {
    fun finishPage()
}
