/*
 * Stand-in for citypickerview's WheelViewAdapter (the library is not served here): the items a
 * WheelView shows, and their text colour and size; observers hear of changes.
 */
package com.lljjcoder.citypickerview.widget.wheel.adapters;

import android.database.DataSetObserver;

public interface WheelViewAdapter {
    int getItemsCount();

    CharSequence getItemText(int index);

    int getTextColor();

    /** In sp. */
    int getTextSize();

    /** Space above and below each item, in pixels. */
    int getPadding();

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);
}
