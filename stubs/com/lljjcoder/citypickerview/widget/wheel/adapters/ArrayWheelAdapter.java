/*
 * Stand-in for citypickerview's ArrayWheelAdapter (the library is not served here): shows each
 * array element's toString() on a WheelView, in a text colour and size (sp) that may be changed
 * after the adapter is attached.
 */
package com.lljjcoder.citypickerview.widget.wheel.adapters;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

public class ArrayWheelAdapter<T> implements WheelViewAdapter {
    public static final int DEFAULT_TEXT_COLOR = 0xFF585858;
    public static final int DEFAULT_TEXT_SIZE = 18;

    private final DataSetObservable observable = new DataSetObservable();
    private final T[] items;
    private int textColor = DEFAULT_TEXT_COLOR;
    private int textSize = DEFAULT_TEXT_SIZE;
    private int padding;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount() || items[index] == null) {
            return "";
        }
        T item = items[index];
        return item instanceof CharSequence ? (CharSequence) item : item.toString();
    }

    @Override
    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        observable.notifyChanged();
    }

    @Override
    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        observable.notifyChanged();
    }

    /** Space above and below each item, in pixels. */
    @Override
    public int getPadding() {
        return padding;
    }

    public void setPadding(int padding) {
        this.padding = padding;
        observable.notifyChanged();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
