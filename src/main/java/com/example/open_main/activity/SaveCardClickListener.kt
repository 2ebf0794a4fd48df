/*
 * Saves the share card in FocusUsActivity as a PNG image. On a click it hides the back button,
 * share button and title, shows a wait dialog, and on a worker thread captures the spead_bg layout
 * as a bitmap. The hidden views are restored on the UI thread right after the capture, then the
 * bitmap is written to the image directory and the dialog is closed.
 */
package com.example.open_main.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.example.common.util.FileUtils
import com.example.main.R
import com.ruffian.library.widget.RTextView
import com.kongzue.dialog.v3.WaitDialog
import kotlin.concurrent.thread

class SaveCardClickListener(val activity: FocusUsActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Hide the controls so they are left out of the screenshot
        activity.findViewById<ImageView>(R.id.iv_back).visibility = View.INVISIBLE
        activity.findViewById<RTextView>(R.id.share_code).visibility = View.INVISIBLE
        activity.findViewById<TextView>(R.id.title_view).visibility = View.INVISIBLE
        // The dialog stays up until doDismiss after the save, though the user can cancel it at any
        // time.
        val waitdia = WaitDialog.build(activity)
            .setMessage("请稍候")
            .setCancelable(true)
            .setOnDismissListener {
            }
        waitdia.showNoAutoDismiss()
        thread {
            val inbitmap = com.example.common.util.ImageUtil.myShot(activity.findViewById<ConstraintLayout>(R.id.spead_bg))
            // The views come back as soon as the capture finishes, before the file is written.
            activity.runOnUiThread {
                activity.findViewById<ImageView>(R.id.iv_back).visibility = View.VISIBLE
                activity.findViewById<RTextView>(R.id.share_code).visibility = View.VISIBLE
                activity.findViewById<TextView>(R.id.title_view).visibility = View.VISIBLE
            }
            // The file name is "syjy" plus the current time in milliseconds, so each save gets its
            // own name.
            com.example.common.util.ImageUtil.saveToSD(inbitmap, FileUtils.getImageDir(), "syjy${System.currentTimeMillis()}.png")
            waitdia.doDismiss()
        }
    }
}
