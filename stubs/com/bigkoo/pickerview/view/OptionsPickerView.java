/*
 * Stand-in for Android-PickerView's OptionsPickerView (the library is not served here): one wheel of
 * items (an IPickerViewData shows its own text, anything else its toString()); confirming hands the
 * wheel's position to the OnOptionsSelectListener.
 */
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * Has one wheel only: options2 and options3 are always 0, and setPicker returns the wheel to the
 * first item, unlike the library, which reapplies the position last given to setSelectOptions.
 */
public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener selectListener;
    private final NumberPicker wheel;

    public OptionsPickerView(Context context, boolean dialogMode, View.OnClickListener cancelListener,
                             OnOptionsSelectListener selectListener) {
        super(context, dialogMode, cancelListener);
        this.selectListener = selectListener;
        wheel = addWheel(new String[0]);
    }

    public void setPicker(List<T> items) {
        String[] labels = new String[items == null ? 0 : items.size()];
        for (int i = 0; i < labels.length; i++) {
            T item = items.get(i);
            labels[i] = item instanceof IPickerViewData
                    ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        setLabels(wheel, labels);
        wheel.setValue(0);
    }

    public void setSelectOptions(int option1) {
        if (option1 >= wheel.getMinValue() && option1 <= wheel.getMaxValue()) {
            wheel.setValue(option1);
        }
    }

    @Override
    protected void onConfirm(View confirmButton) {
        if (selectListener != null) {
            selectListener.onOptionsSelect(wheel.getValue(), 0, 0, confirmButton);
        }
    }
}
