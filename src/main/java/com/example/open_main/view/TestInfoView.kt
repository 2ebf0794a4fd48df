/*
 * Single callback handing a non-null TestInfoBean.Data to the implementing screen.
 */
package com.example.open_main.view

import com.example.common.core.BaseMvpView
import com.example.open_main.bean.TestInfoBean

interface TestInfoView : BaseMvpView {
    fun showinfo(datum: TestInfoBean.Data)
}
