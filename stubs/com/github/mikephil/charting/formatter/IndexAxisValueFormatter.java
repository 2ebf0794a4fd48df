/*
 * Stand-in for MPAndroidChart's IndexAxisValueFormatter (the library is not served here): turns an
 * axis value into its label; by default the number itself, without a needless ".0". Subclasses
 * override getFormattedValue.
 */
package com.github.mikephil.charting.formatter;

public class IndexAxisValueFormatter {
    public IndexAxisValueFormatter() {
    }

    public String getFormattedValue(float value) {
        if (value == Math.rint(value) && !Float.isInfinite(value)) {
            return String.valueOf((long) value);
        }
        return String.valueOf(value);
    }
}
