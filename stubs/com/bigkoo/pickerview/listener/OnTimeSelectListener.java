/*
 * Stand-in for Android-PickerView's OnTimeSelectListener (the library is not served here): receives
 * the picked date when the time picker is confirmed, with the view that confirmed it.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
