/*
 * Shows a full-screen popup with a translucent backdrop that lets the user pick a share target.
 * Each tapped row calls the matching method of an optional IShareClicks callback, while the cancel
 * label or the backdrop closes the popup. The callback is a mutable property, so it can be set or
 * replaced after construction.
 */
package com.example.common.view.popups

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.example.common.R

/**
 * 分享方式选择的popup
 */
class ShareWayPopup(context: Context, var shareCallback: IShareClicks? = null) :
    PopupWindow(context), View.OnClickListener {

    init {
        val dialog = LayoutInflater.from(context).inflate(R.layout.popup_share_way, null)
        contentView = dialog
        // A semi-transparent dark drawable fills the whole window, since width and height below
        // are both MATCH_PARENT.
        setBackgroundDrawable(ColorDrawable(Color.parseColor("#33000000")))
        width = WindowManager.LayoutParams.MATCH_PARENT
        height = WindowManager.LayoutParams.MATCH_PARENT
        // Focusable so the popup receives key and touch focus while it is shown.
        isFocusable = true
        dialog.findViewById<LinearLayout>(R.id.ll_wechat).setOnClickListener(this)
        dialog.findViewById<LinearLayout>(R.id.ll_friends).setOnClickListener(this)
        dialog.findViewById<LinearLayout>(R.id.ll_qq).setOnClickListener(this)
        dialog.findViewById<LinearLayout>(R.id.ll_qq_zone).setOnClickListener(this)
        dialog.findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this)
        dialog.findViewById<View>(R.id.background).setOnClickListener(this)
    }

    /**
     * Choosing a share target does not dismiss the popup; only the cancel label and the backdrop
     * call dismiss(). With a null shareCallback the four share rows do nothing.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.ll_wechat -> {
                shareCallback?.wechatShare()
            }
            R.id.ll_friends -> {
                shareCallback?.friendsShare()
            }
            R.id.ll_qq -> {
                shareCallback?.QQShare()
            }
            R.id.ll_qq_zone -> {
                shareCallback?.QQzoneShare()
            }
            R.id.tv_cancel, R.id.background -> {
                dismiss()
            }

        }
    }


    interface IShareClicks {
        fun wechatShare()
        fun friendsShare()
        fun QQShare()
        fun QQzoneShare()
    }
}
