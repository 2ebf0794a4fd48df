/*
 * Implemented by BanWorkFragment, which replaces the list on page 1 and appends on later pages.
 */
package com.example.open_main.view

import com.example.common.core.BaseMvpView
import com.example.open_main.bean.HttpHomeWorkBean

interface BanWorkView : BaseMvpView {
    fun showHomeWorkList(data: List<HttpHomeWorkBean.HomeWork>)
}
