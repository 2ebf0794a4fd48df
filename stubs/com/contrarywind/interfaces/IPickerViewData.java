/*
 * Stand-in for Android-PickerView's IPickerViewData (the library is not served here): an item that
 * gives its own text to show on a picker wheel.
 */
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
