/*
 * Stand-in for Kongzue DialogV3's MessageDialog (the library is not served here): a message with an
 * OK button on an android.app.AlertDialog; doDismiss() closes it from any thread.
 */
package com.kongzue.dialog.v3;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

public class MessageDialog {
    private final AppCompatActivity activity;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String message;
    private AlertDialog dialog;

    private MessageDialog(AppCompatActivity activity) {
        this.activity = activity;
    }

    public static MessageDialog build(AppCompatActivity activity) {
        return new MessageDialog(activity);
    }

    public MessageDialog setMessage(String message) {
        this.message = message;
        if (dialog != null) {
            dialog.setMessage(message);
        }
        return this;
    }

    public void show() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (activity.isDestroyed()) {
                    return;
                }
                if (dialog == null) {
                    // The dialog gets only the message and a system OK button that simply closes
                    // it; the library's MessageDialog also carries a title and its own button
                    // texts, which this stub neither draws nor offers setters for.
                    dialog = new AlertDialog.Builder(activity)
                            .setMessage(message)
                            .setPositiveButton(android.R.string.ok, null)
                            .create();
                }
                dialog.show();
            }
        });
    }

    public void doDismiss() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing() && !activity.isDestroyed()) {
                    dialog.dismiss();
                }
            }
        });
    }

    private void runOnMainThread(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            mainHandler.post(action);
        }
    }
}
