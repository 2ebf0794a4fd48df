/*
 * Stand-in for Android-PickerView's OnTimeSelectChangeListener (the library is not served here):
 * receives the date on the wheels each time one of them turns.
 */
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
