/*
 * Stand-in for Android-PickerView's TimePickerView (the library is not served here): wheels for
 * year (1900-2100), month, day, hour, minute and second, each shown or hidden by the builder's
 * type; the day wheel follows the month's length. Turning a wheel reports the date to the change
 * listener; confirming hands it to the OnTimeSelectListener. Hidden wheels keep the start date's
 * values.
 */
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;
import java.util.Date;

/**
 * Builds all six wheels from NumberPicker in one fixed year range; the library's lunar calendar
 * mode and its setDate after building have no counterpart here.
 */
public class TimePickerView extends BasePickerView {
    /**
     * The library lets the builder narrow the years with setRangDate and uses these two years only
     * as its default; here the range cannot be changed.
     */
    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;

    private final OnTimeSelectListener selectListener;
    private final OnTimeSelectChangeListener changeListener;
    private final NumberPicker year;
    private final NumberPicker month;
    private final NumberPicker day;
    private final NumberPicker hour;
    private final NumberPicker minute;
    private final NumberPicker second;

    public TimePickerView(Context context, boolean dialogMode, View.OnClickListener cancelListener,
                          OnTimeSelectListener selectListener, OnTimeSelectChangeListener changeListener,
                          boolean[] type, Calendar date) {
        super(context, dialogMode, cancelListener);
        this.selectListener = selectListener;
        this.changeListener = changeListener;
        year = addWheel(labels(START_YEAR, END_YEAR, "年"));
        month = addWheel(labels(1, 12, "月"));
        day = addWheel(labels(1, 31, "日"));
        hour = addWheel(labels(0, 23, "时"));
        minute = addWheel(labels(0, 59, "分"));
        second = addWheel(labels(0, 59, "秒"));
        NumberPicker[] wheels = {year, month, day, hour, minute, second};
        for (int i = 0; i < wheels.length; i++) {
            boolean shown = type == null || i >= type.length || type[i];
            wheels[i].setVisibility(shown ? View.VISIBLE : View.GONE);
        }
        Calendar start = date == null ? Calendar.getInstance() : date;
        year.setValue(Math.max(0, Math.min(start.get(Calendar.YEAR), END_YEAR) - START_YEAR));
        month.setValue(start.get(Calendar.MONTH));
        updateDays();
        day.setValue(Math.min(start.get(Calendar.DAY_OF_MONTH) - 1, day.getMaxValue()));
        hour.setValue(start.get(Calendar.HOUR_OF_DAY));
        minute.setValue(start.get(Calendar.MINUTE));
        second.setValue(start.get(Calendar.SECOND));

        NumberPicker.OnValueChangeListener onChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldValue, int newValue) {
                if (picker == year || picker == month) {
                    updateDays();
                }
                if (TimePickerView.this.changeListener != null) {
                    TimePickerView.this.changeListener.onTimeSelectChanged(getDate());
                }
            }
        };
        for (NumberPicker wheel : wheels) {
            wheel.setOnValueChangedListener(onChange);
        }
    }

    private static String[] labels(int from, int to, String unit) {
        String[] labels = new String[to - from + 1];
        for (int value = from; value <= to; value++) {
            labels[value - from] = (value < 10 ? "0" : "") + value + unit;
        }
        return labels;
    }

    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(START_YEAR + year.getValue(), month.getValue(), 1);
        setLabels(day, labels(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH), "日"));
    }

    /** The date the wheels show now. */
    public Date getDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(START_YEAR + year.getValue(), month.getValue(), day.getValue() + 1,
                hour.getValue(), minute.getValue(), second.getValue());
        return calendar.getTime();
    }

    @Override
    protected void onConfirm(View confirmButton) {
        if (selectListener != null) {
            selectListener.onTimeSelect(getDate(), confirmButton);
        }
    }
}
