/*
 * Callbacks a screen implements: a logout signal, a CurrentEngineBean that may be null, the
 * BaseUserInfoBean, and an UpdateBean for showUpdataDia.
 */
package com.example.open_main.view

import com.example.common.core.BaseMvpView
import com.example.open_main.bean.BaseUserInfoBean
import com.example.open_main.bean.CurrentEngineBean
import com.example.open_main.bean.UpdateBean

interface SettingView : BaseMvpView {
    fun logout()
    fun showCurrentEngine(data: CurrentEngineBean?)
    fun showuserInfo(baseUserInfoBean: BaseUserInfoBean)
    fun showUpdataDia(data: UpdateBean)
}
