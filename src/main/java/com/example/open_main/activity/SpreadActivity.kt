/*
 * Shows the user's promotion card and lets the user save it as an image. initView attaches a
 * SpreadPresent and requests the data, which comes back in showData to fill the avatar, name,
 * phone, promotion name and QR code. Tapping share_code hides the back icon and the share button,
 * captures spead_bg on a background thread, restores both views on the UI thread, saves the bitmap
 * as a PNG and dismisses the wait dialog. The dialog's dismiss listener then shows the saved path.
 */
package com.example.open_main.activity

import android.view.View
import android.widget.Toast

import com.bumptech.glide.Glide
import com.example.common.core.BaseActivity
import com.example.common.util.FileUtils
import com.example.common.util.ImageUtil
import com.example.main.R
import com.example.open_main.bean.TuiGuangBean
import com.example.open_main.presenter.SpreadPresent
import com.example.open_main.view.SpreadView
import com.kongzue.dialog.v3.WaitDialog

import kotlin.concurrent.thread

import kotlinx.android.synthetic.main.activity_spread.*

class SpreadActivity : BaseActivity(), SpreadView {

    private val layoutId = R.layout.activity_spread
    private lateinit var spreadPresent: SpreadPresent

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initView() {
        setTranslateStatusBar()
        spreadPresent = SpreadPresent()
        spreadPresent.attachView(this)
        spreadPresent.getTuiGuang()
    }

    override fun initListener() {
        frame_back.setOnClickListener {
            finish()
        }
        share_code.setOnClickListener {
            iv_back.visibility = View.INVISIBLE
            share_code.visibility = View.INVISIBLE
            // path is written by the capture thread and read by the dismiss listener, so an empty
            // value means nothing was saved by the time the dialog closed.
            var path = ""
            var waitdia = WaitDialog.build(this)
                .setMessage("请稍候")
                .setCancelable(true)
                .setOnDismissListener {
                    // Tell the user where the screenshot was saved
                    if (path.isNotEmpty()) {
                        Toast.makeText(this, path, Toast.LENGTH_SHORT).show()
                    }
                }
            // Shown without auto-dismiss, so it stays up until doDismiss runs after the save, or
            // until the user cancels it.
            waitdia.showNoAutoDismiss()
            thread {
                val bitmap = ImageUtil.myShot(spead_bg)
                // View visibility must be changed on the UI thread, so this is posted back while
                // the file is saved in the background.
                runOnUiThread(Runnable {
                    iv_back.visibility = View.VISIBLE
                    share_code.visibility = View.VISIBLE
                })
                val imageDir = FileUtils.getImageDir()
                path = ImageUtil.saveToSD(
                    bitmap,
                    imageDir,
                    "syjy" + System.currentTimeMillis() + ".png"
                )
                waitdia.doDismiss()
            }
        }

    }

    override fun showData(data: TuiGuangBean.Data) {
        Glide.with(this).load(data.avatar).into(user_ico)
        user_name.text = data.realname
        user_phone.text = data.telephone
        tips.text = data.generalizeName
        // The QR image is loaded at this square pixel size, using the dp_117 dimension for both
        // width and height.
        val dimensionPixelSize = resources.getDimensionPixelSize(R.dimen.dp_117)

        Glide.with(this).load(data.generalizeCode).override(dimensionPixelSize,dimensionPixelSize).into(iv_qr_code)

    }

    // The loading and error callbacks do nothing, so failed requests leave the card empty without
    // a message.
    override fun showLoding(msg: String) {
    }

    override fun hideLoding() {
    }

    override fun showerr(err: String) {
    }

    override fun destoryData() {
    }

}
