package com.example.login.activity

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.example.common.util.FileUtils
import com.example.common.util.ImageUtil
import com.example.login.R
import com.kongzue.dialog.v3.WaitDialog
import com.permissionx.guolindev.callback.RequestCallback
import java.util.concurrent.atomic.AtomicReference
import kotlin.concurrent.thread

//创建RequestCallback
class ConnectServiceResultCallback(private val activity: ConnectServiceActivity) : RequestCallback {
    /**
     * Hides the back button, captures spead_bg as a bitmap on a worker thread, restores the
     * controls, then saves the image. Without the storage permission it only shows the button
     * again and asks for the permission.
     */
    override fun onResult(allGranted: Boolean, grantedList: List<String>, deniedList: List<String>) {
        if (!allGranted) {
            activity.findViewById<TextView>(R.id.share_code).visibility = View.VISIBLE
            Toast.makeText(activity, "请同意相关权限！", Toast.LENGTH_SHORT).show()
            return
        }
        val iv_back = activity.findViewById<ImageView>(R.id.iv_back);
        iv_back.visibility = View.INVISIBLE

        // 路径与弹窗关闭监听共享
        val path = AtomicReference("")
        // The dismiss listener receives the shared path holder, so it can read the path set on the
        // worker thread.
        val waitdia = WaitDialog.build(activity)
                .setMessage("请稍候")
                .setCancelable(true).setOnDismissListener(
                    WaitDismissListener(
                        path
                    )
                )
        waitdia.showNoAutoDismiss()

        thread {
            val spead_bg = activity.findViewById<LinearLayout>(R.id.spead_bg)
            val bitmap = ImageUtil.myShot(spead_bg);

            // View visibility is changed on the UI thread; iv_back and share_code come back once
            // the bitmap has been taken.
            activity.runOnUiThread {
                val iv_back = activity.findViewById<ImageView>(R.id.iv_back);
                iv_back.visibility = View.VISIBLE
                val share_code = activity.findViewById<TextView>(R.id.share_code);
                share_code.visibility = View.VISIBLE
            }

            // The millisecond timestamp gives each saved screenshot a distinct file name.
            path.set(ImageUtil.saveToSD(
                bitmap,
                FileUtils.getImageDir(),
                "syjy" + System.currentTimeMillis() + ".png"
            ))

            // Dismissed only after the path is set, so the dismiss listener sees the saved
            // path rather than "".
            waitdia.doDismiss()
        }
    }
}
