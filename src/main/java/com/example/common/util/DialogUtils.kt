package com.example.common.util

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.view.Window

/**
 * Builds the app's dialogs: a layout shown in a dialog window, or a confirm dialog with two
 * buttons.
 */
class DialogUtils private constructor() {

    companion object {
        private val instance = DialogUtils()

        /**
         * Theme of the dialogs initDialog builds; 0 takes the context's dialog theme.
         */
        private var style = 0

        @JvmStatic
        fun getinstence(): DialogUtils {
            return instance
        }

        @JvmStatic
        fun setStyle(styleRes: Int) {
            style = styleRes
        }
    }

    /**
     * The layout as a full-width sheet at the given gravity, e.g. Gravity.BOTTOM.
     */
    fun initDialog(context: Context?, layoutRes: Int, gravity: Int): Dialog {
        return initDialog(context, layoutRes, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity)
    }

    /**
     * The layout in a dialog of the given size and gravity, without a title and on a transparent
     * background, so the layout's own background shows. An activity context becomes the dialog's
     * owner. The dialog is returned unshown.
     */
    fun initDialog(context: Context?, layoutRes: Int, width: Int, height: Int, gravity: Int): Dialog {
        val dialog = Dialog(context!!, style)
        if (context is Activity) dialog.setOwnerActivity(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(layoutRes)
        dialog.window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(gravity)
            setLayout(width, height)
        }
        return dialog
    }

    /**
     * Shows a confirm dialog whose buttons read "确定" and "取消".
     */
    fun showConfirmdia(
        context: Context,
        title: String?,
        content: String?,
        cancel: View.OnClickListener,
        confirm: View.OnClickListener
    ) {
        showConfirmdia(context, title, content, "确定", "取消", cancel, confirm)
    }

    /**
     * Shows a confirm dialog. Either button closes it and then calls its listener with the button.
     */
    fun showConfirmdia(
        context: Context,
        title: String?,
        content: String?,
        confirmText: String,
        cancelText: String,
        cancel: View.OnClickListener,
        confirm: View.OnClickListener
    ) {
        val dialog = AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(content)
            .setNegativeButton(cancelText, null)
            .setPositiveButton(confirmText, null)
            .create()
        dialog.setOnShowListener {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener {
                dialog.dismiss()
                cancel.onClick(it)
            }
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
                dialog.dismiss()
                confirm.onClick(it)
            }
        }
        dialog.show()
    }
}
