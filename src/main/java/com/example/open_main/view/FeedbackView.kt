/*
 * Two callbacks: show a picture by its address, and close the page.
 */
package com.example.open_main.view

import com.example.common.core.BaseMvpView

interface FeedbackView : BaseMvpView {
    fun showuserico(picUrl: String)
    fun closePage()
}
