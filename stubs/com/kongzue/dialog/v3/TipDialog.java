/*
 * Stand-in for Kongzue DialogV3's TipDialog (the library is not served here): a small dark box on
 * an android.app.Dialog showing a tick or a cross and a message. show() closes it by itself after
 * the tip time (1.5 s unless setTipTime says otherwise); showNoAutoDismiss() leaves it up until
 * doDismiss(). doDismiss() may be called from any thread. WaitDialog builds on it, with a spinner
 * in place of the mark.
 */
package com.kongzue.dialog.v3;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnDismissListener;

import java.util.ArrayList;
import java.util.List;

public class TipDialog {
    /**
     * Only SUCCESS and ERROR exist in this stub, while the library's TipDialog.TYPE also has
     * WARNING, so code that passes WARNING does not compile against this stub.
     */
    public enum TYPE {
        SUCCESS, ERROR
    }

    private static final int DEFAULT_TIP_TIME = 1500;

    /** Dialogs on screen now, so that WaitDialog.dismiss() can reach them. */
    static final List<TipDialog> SHOWING = new ArrayList<>();

    protected final AppCompatActivity activity;
    protected CharSequence message;
    protected TYPE type;
    protected boolean cancelable;
    protected OnDismissListener onDismissListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int tipTime = DEFAULT_TIP_TIME;
    private boolean autoDismiss;
    private Dialog dialog;

    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            if (dialog != null && dialog.isShowing() && !activity.isDestroyed()) {
                dialog.dismiss();
            }
        }
    };

    protected TipDialog(AppCompatActivity activity) {
        this.activity = activity;
    }

    public static TipDialog show(AppCompatActivity activity, String message, TYPE type) {
        TipDialog tipDialog = new TipDialog(activity);
        tipDialog.message = message;
        tipDialog.type = type;
        tipDialog.show();
        return tipDialog;
    }

    public TipDialog setTipTime(int tipTime) {
        this.tipTime = tipTime;
        if (autoDismiss && dialog != null && dialog.isShowing()) {
            mainHandler.removeCallbacks(dismissRunnable);
            mainHandler.postDelayed(dismissRunnable, tipTime);
        }
        return this;
    }

    public void show() {
        // A wait dialog (no tip type) waits for doDismiss(); a tip closes by itself.
        showDialog(type != null);
    }

    public void showNoAutoDismiss() {
        showDialog(false);
    }

    public void doDismiss() {
        mainHandler.removeCallbacks(dismissRunnable);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dismissRunnable.run();
        } else {
            mainHandler.post(dismissRunnable);
        }
    }

    private void showDialog(final boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showDialog(autoDismiss);
                }
            });
            return;
        }
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        if (dialog == null) {
            dialog = createDialog();
        }
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        if (!SHOWING.contains(this)) {
            SHOWING.add(this);
        }
        if (autoDismiss) {
            mainHandler.postDelayed(dismissRunnable, tipTime);
        }
    }

    private Dialog createDialog() {
        Dialog created = new Dialog(activity);
        created.requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = activity.getResources().getDisplayMetrics().density;
        int padding = (int) (20 * density);
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(padding, padding, padding, padding);
        box.setMinimumWidth((int) (110 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xE6333333);
        background.setCornerRadius(12 * density);
        box.setBackground(background);
        View mark;
        if (type == null) {
            mark = new ProgressBar(activity);
        } else {
            TextView sign = new TextView(activity);
            sign.setText(type == TYPE.SUCCESS ? "\u2713" : "\u2715");
            sign.setTextColor(type == TYPE.SUCCESS ? 0xFF7CD67C : 0xFFFF7A7A);
            sign.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
            sign.setGravity(Gravity.CENTER);
            mark = sign;
        }
        box.addView(mark);
        if (!TextUtils.isEmpty(message)) {
            TextView text = new TextView(activity);
            text.setText(message);
            text.setTextColor(Color.WHITE);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            text.setGravity(Gravity.CENTER);
            text.setPadding(0, padding / 2, 0, 0);
            box.addView(text);
        }
        created.setContentView(box);
        Window window = created.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0f);
        }
        created.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(android.content.DialogInterface dialogInterface) {
                mainHandler.removeCallbacks(dismissRunnable);
                SHOWING.remove(TipDialog.this);
                if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                }
            }
        });
        return created;
    }
}
