package com.example.open_main.fragment

import android.app.Dialog
import android.view.View
import cn.sharesdk.wechat.friends.Wechat
import com.example.common.util.ShareUtil
import com.example.open_main.bean.OrderBean

/** The WeChat choice of the pay dialog: shares the order's pay link to WeChat, then closes the dialog. */
class WxClickListener(private val data: OrderBean.Data, private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        ShareUtil.showShare(Wechat.NAME, data.title, "www.baidu.com", data.content, data.image, data.payUrl)
        dialog.dismiss()
    }
}
