package com.example.open_main.fragment

import android.app.Dialog
import android.view.View
import cn.sharesdk.wechat.friends.Wechat
import com.example.common.util.ShareUtil
import com.example.open_main.bean.StudentShareBean

/**
 * Shares the student's page to WeChat and closes the share dialog.
 */
class WechatShareClickListener(val data: StudentShareBean.Data, val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        ShareUtil.showShare(Wechat.NAME, data.title, data.url, data.content, data.image, data.url)
        dialog.dismiss()
    }
}
