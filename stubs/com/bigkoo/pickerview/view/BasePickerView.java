/*
 * Stand-in for Android-PickerView's BasePickerView (the library is not served here): the frame the
 * pickers share: a bar with 取消 and 确定 above a row of wheels (android.widget.NumberPicker). As a
 * dialog (isDialog) it sits in an android.app.Dialog; otherwise it is laid over the activity's
 * window at the bottom, and a tap beside it closes it.
 */
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * Builds its bar and wheels in code with android.widget.NumberPicker instead of the library's XML
 * layout and WheelView, and the dialog and overlay show and hide at once, without the library's
 * slide and fade animations.
 */
public abstract class BasePickerView {
    protected final Context context;
    protected final LinearLayout wheelRow;
    private final boolean dialogMode;
    private final FrameLayout rootView;
    private final LinearLayout contentContainer;
    private final View.OnClickListener cancelListener;
    private Dialog dialog;
    private boolean showing;

    protected BasePickerView(Context context, boolean dialogMode, View.OnClickListener cancelListener) {
        this.context = context;
        this.dialogMode = dialogMode;
        this.cancelListener = cancelListener;
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                context.getResources().getDisplayMetrics());

        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setBackgroundColor(Color.WHITE);
        contentContainer.setClickable(true);
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(0xFFF5F5F5);
        TextView cancel = barButton("取消", 0xFF666666, padding);
        final TextView confirm = barButton("确定", 0xFF057DFF, padding);
        bar.addView(cancel);
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(confirm);
        contentContainer.addView(bar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        wheelRow = new LinearLayout(context);
        wheelRow.setOrientation(LinearLayout.HORIZONTAL);
        wheelRow.setGravity(Gravity.CENTER);
        contentContainer.addView(wheelRow, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        rootView = new FrameLayout(context);
        rootView.addView(contentContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                dialogMode ? Gravity.CENTER : Gravity.BOTTOM));
        if (!dialogMode) {
            rootView.setBackgroundColor(0x60000000);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        } else {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(rootView);
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BasePickerView.this.cancelListener != null) {
                    BasePickerView.this.cancelListener.onClick(view);
                }
                dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onConfirm(confirm);
                dismiss();
            }
        });
    }

    private TextView barButton(String text, int color, int padding) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setPadding(padding, padding, padding, padding);
        return button;
    }

    /** Called with the 确定 button when the user confirms. */
    protected abstract void onConfirm(View confirmButton);

    protected NumberPicker addWheel(String[] labels) {
        // A NumberPicker loops from its last row back to its first once it has enough rows, unlike
        // the library's wheels, which do not loop unless the builder's cyclic option is set.
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        setLabels(wheel, labels);
        wheelRow.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /** Replaces a wheel's rows, keeping its position where it still exists. */
    protected static void setLabels(NumberPicker wheel, String[] labels) {
        if (labels.length == 0) {
            labels = new String[]{""};
        }
        int value = Math.min(wheel.getValue(), labels.length - 1);
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
        wheel.setValue(Math.max(0, value));
    }

    public Dialog getDialog() {
        return dialog;
    }

    public ViewGroup getDialogContainerLayout() {
        return contentContainer;
    }

    public boolean isShowing() {
        return dialogMode ? dialog.isShowing() : showing;
    }

    /**
     * Outside dialog mode nothing is shown unless the context is an Activity, because the overlay
     * goes into that activity's decor view.
     */
    public void show() {
        if (dialogMode) {
            dialog.show();
            return;
        }
        if (showing || !(context instanceof Activity)) {
            return;
        }
        ViewGroup decor = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        decor.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;
    }

    public void dismiss() {
        if (dialogMode) {
            dialog.dismiss();
            return;
        }
        if (showing) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
            showing = false;
        }
    }
}
