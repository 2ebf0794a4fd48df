/*
 * Stand-in for Kongzue DialogV3's WaitDialog (the library is not served here): a spinner and a
 * message on an android.app.Dialog that stays up until doDismiss(), WaitDialog.dismiss() or, when
 * cancelable, the back key; the OnDismissListener then runs. It is a TipDialog without a tip type,
 * which is why callers may treat it as one.
 */
package com.kongzue.dialog.v3;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnDismissListener;

import java.util.ArrayList;

public class WaitDialog extends TipDialog {

    protected WaitDialog(AppCompatActivity activity) {
        super(activity);
    }

    public static WaitDialog build(AppCompatActivity activity) {
        return new WaitDialog(activity);
    }

    public WaitDialog setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public WaitDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public WaitDialog setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    /** Closes every wait dialog on screen; tips keep their own time. */
    public static void dismiss() {
        for (TipDialog shown : new ArrayList<>(SHOWING)) {
            if (shown.type == null) {
                shown.doDismiss();
            }
        }
    }
}
