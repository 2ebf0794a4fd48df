/*
 * Builds a web-page ShareParams from the given fields, looks up the named ShareSDK platform and
 * hands the params to it. The listener set on that platform turns completion, error and
 * cancellation into a short toast. Each toast is posted to the main looper.
 */
package com.example.common.util

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import com.example.common.MyApplication

/**
 * Shares a web page through ShareSDK to one platform (Wechat.NAME, QQ.NAME) and tells the
 * outcome in a toast.
 */
object ShareUtil {

    @JvmStatic
    fun showShare(
        platform: String,
        title: String?,
        titleUrl: String?,
        text: String?,
        imageUrl: String?,
        url: String?
    ) {
        val params = Platform.ShareParams()
        params.title = title
        params.titleUrl = titleUrl
        params.text = text
        params.imageUrl = imageUrl
        params.url = url
        params.shareType = Platform.SHARE_WEBPAGE
        // An unknown platform name returns null here, and the call ends with no share and no
        // toast.
        val target = ShareSDK.getPlatform(platform) ?: return
        target.setPlatformActionListener(object : PlatformActionListener {
            override fun onComplete(platform: Platform?, action: Int, result: HashMap<String, Any>?) {
                toast("分享成功")
            }

            override fun onError(platform: Platform?, action: Int, throwable: Throwable?) {
                toast("分享失败")
            }

            override fun onCancel(platform: Platform?, action: Int) {
                toast("取消分享")
            }
        })
        // The listener is attached before share starts, so no outcome can arrive without one.
        target.share(params)
    }

    // The platform answers on its own thread.
    private fun toast(msg: String) {
        Handler(Looper.getMainLooper()).post {
            Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_SHORT).show()
        }
    }
}
