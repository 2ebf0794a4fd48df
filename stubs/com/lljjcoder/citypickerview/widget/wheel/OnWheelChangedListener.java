/*
 * Stand-in for citypickerview's OnWheelChangedListener (the library is not served here): told when
 * a WheelView's current item changes, by the user or by code.
 */
package com.lljjcoder.citypickerview.widget.wheel;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
